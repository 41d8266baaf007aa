/*
 * Shows the bound client's orders in a list that loads from the server when the fragment is set up
 * and again on each pull-down refresh. startHttp runs the orders request off the UI thread, swaps
 * the fetched list into mList and tells OrderAdapter to redraw. Each row shows the order's content
 * and status text, one tappable row per master that opens MasterActivity, and a comment button
 * shown only for status 1 that opens CommentActivity. The adapter reads mList directly, so mList
 * must be replaced before notifyDataSetChanged is called.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;

import qjf.o2o.model.Order;
import qjf.o2o.model.Result;
import qjf.o2o.model.WorkingMaster;
import qjf.o2o.online.App;
import qjf.o2o.online.CommentActivity;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * The bound client's orders, each with its status and masters. Loaded whenever its view is made.
 */
public class OrderListFragment extends SwipeListFragment {
	/**
	 * Starts empty, so the adapter shows no rows until the first load succeeds; each successful
	 * fetch replaces the whole list rather than adding to it.
	 */
	ArrayList<Order> mList = new ArrayList<Order>();
	BaseAdapter mAdapter;

	public static OrderListFragment newInstance() {
		return new OrderListFragment();
	}

	@Override
	void initActionbar() {
		getActivity().setTitle(R.string.order_title);
		super.initActionbar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before startHttp runs, because onPostExecute notifies it.
		mAdapter = new OrderAdapter();
		setListAdapter(mAdapter);
		// Loading here, after onCreateView, means the list view and adapter already exist when the
		// results arrive.
		startHttp();
	}

	@Override
	public void onRefresh() {
		startHttp();
	}

	public void startHttp() {
		// Not in an activity yet: onActivityCreated loads once it is added again.
		if (getActivity() == null) {
			return;
		}
		AsyncTask<Void, Void, Result<ArrayList<Order>>> task = new AsyncTask<Void, Void, Result<ArrayList<Order>>>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<ArrayList<Order>> doInBackground(Void... params) {
				return new HttpHelper(App.getInstance()).getOrderList(App.getInstance().getClient());
			}

			@Override
			protected void onPostExecute(Result<ArrayList<Order>> result) {
				closeLoading();
				// Code 0 is success; HttpHelper returns -1 for a failed request, so any other code
				// leaves the old list in place and shows the network error.
				if (result.getCode() == 0) {
					mList = result.getData();
					mAdapter.notifyDataSetChanged();
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
				}
			}
		};
		AppUtil.startTask(task);
	}

	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Order getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they shift when a reload reorders the orders.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// A recycled row is reused as it is, so every field below is reset and nothing is
			// carried over from the order it showed before.
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_order, parent, false);
			}
			// The status also serves as an index into the order_status string array, so status 1
			// picks that array's second label.
			final Order order = getItem(position);
			((TextView) view.findViewById(R.id.order_content)).setText(order.getContent());
			((TextView) view.findViewById(R.id.order_status)).setText(
					getResources().getStringArray(R.array.order_status)[order.getStatus()]);
			// A waiting order's masters are candidates to confirm; after that they only show details.
			final int from = order.getStatus() == 0 ? MasterActivity.FROM_ORDER : MasterActivity.FROM_DETAIL;
			LinearLayout masters = (LinearLayout) view.findViewById(R.id.order_masters);
			// Clears the master rows left in a recycled view before adding this order's masters;
			// without this step they would pile up.
			masters.removeAllViews();
			for (final WorkingMaster master : order.getMasters()) {
				View item = inflater.inflate(R.layout.list_item_order_master, masters, false);
				((TextView) item.findViewById(R.id.order_master_name)).setText(master.getName());
				imageDownloader.download(master.getPhoto(), (ImageView) item.findViewById(R.id.order_master_photo));
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// order, master and from are captured for each row, so a click opens the
						// master that the row was built for.
						MasterActivity.invoke(getActivity(), order, master, from);
					}
				});
				masters.addView(item);
			}
			View comment = view.findViewById(R.id.order_comment);
			// Only status 1 offers a comment; the listener is set on every row, but a view that is
			// gone receives no clicks.
			comment.setVisibility(order.getStatus() == 1 ? View.VISIBLE : View.GONE);
			comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentActivity.invoke(getActivity(), order.getMasters(), order.getOrderId());
				}
			});
			return view;
		}
	}
}
