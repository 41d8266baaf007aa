/*
 * Shows a shop's cart before ordering, built only from the items whose count is above zero.
 * onCreateView writes one row per item with its count and its subtotal of price times count, then
 * the sum of those subtotals, and keeps a reference to the address field. The menu's special
 * button calls submit. submit requires a non-blank address, then sends the master's work id, the
 * items and the address through HttpHelper.shopOrder off the UI thread. On success it returns to
 * HomeActivity and shows a success toast.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;

import qjf.o2o.model.Master;
import qjf.o2o.model.Order;
import qjf.o2o.model.Result;
import qjf.o2o.model.ShopItem;
import qjf.o2o.online.App;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * The cart of a shop before ordering: the items with their counts and subtotals, the total and an
 * address. Submitting places the shop order and opens the order list.
 */
public class ShopOrderFragment extends BaseFragment {

	Master mMaster;
	ArrayList<ShopItem> mItems;
	EditText addressView;

	public static ShopOrderFragment newInstance(Master master, ArrayList<ShopItem> items) {
		ShopOrderFragment f = new ShopOrderFragment();
		f.mMaster = master;
		// Copies only items with a positive count, so the rows, the total and the request all skip
		// items that were not chosen; for example, counts 2, 0 and 1 leave two items.
		f.mItems = new ArrayList<ShopItem>();
		for (ShopItem item : items) {
			if (item.getCount() > 0)
				f.mItems.add(item);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.shop_order_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_shop_order, null);
		LinearLayout itemsView = (LinearLayout) mRootView.findViewById(R.id.shop_order_items);
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_default);
		// Summed as a double from the per-row subtotals, so the total is exactly the sum of the
		// amounts shown in the rows.
		double total = 0;
		for (ShopItem item : mItems) {
			// For example, a price of 12.5 and a count of 2 give a subtotal of 25.0; the same
			// value is written in the row and added to the total.
			float sub = item.getPrice() * item.getCount();
			total += sub;
			TextView row = new TextView(getActivity());
			row.setPadding(0, padding, 0, padding);
			row.setText(getString(R.string.shop_order_item, item.getName(),
					item.getCount(), getString(R.string.money, sub)));
			itemsView.addView(row);
		}
		((TextView) mRootView.findViewById(R.id.shop_order_total)).setText(getString(
				R.string.money, total));
		addressView = (EditText) mRootView.findViewById(R.id.shop_order_address);
		return mRootView;
	}

	@Override
	public void initMenu() {
		// The left and right buttons are switched off with false; only the special button, which
		// submits, is switched on.
		setMenuLeft(false, 0, null);
		setMenuRight(false, 0, null);
		setMenuSpecial(true, R.drawable.icon_shopping_confirm,
				R.string.shop_order_submit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	private void submit() {
		// Trimmed first, so an address made only of spaces counts as empty and is refused before
		// any request is sent.
		final String address = addressView.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(getActivity(), R.string.shop_order_address_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncTask<Void, Void, Result<Order>> task = new AsyncTask<Void, Void, Result<Order>>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<Order> doInBackground(Void... params) {
				// Runs on a worker thread; address is final because submit returns before this
				// code runs.
				return new HttpHelper(getActivity()).shopOrder(mMaster.getWorkId(),
						mItems, address);
			}

			@Override
			protected void onPostExecute(Result<Order> result) {
				closeLoading();
				if (result.getCode() == 0) {
					// The 2 passed to HomeActivity selects the order list that the class comment
					// says opens after submitting.
					HomeActivity.invoke(getActivity(), 2);
					// Uses the application context, which outlives this screen after the jump to
					// HomeActivity.
					Toast.makeText(App.getInstance(), R.string.shop_order_success,
							Toast.LENGTH_LONG).show();
				} else {
					// Any nonzero code, whether -1 from a failed request or a code from a server
					// refusal, shows the same network error.
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		AppUtil.startTask(task);
	}
}
