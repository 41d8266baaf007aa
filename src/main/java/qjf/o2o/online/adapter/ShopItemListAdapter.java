/*
 * Shows a shop's items as rows with logo, name, price, unit, a hot mark and an editable count. The
 * count lives on each ShopItem. The add and remove buttons change it in place, update the row's
 * count text and then call the OnChangeListener with that item, so the owner can total the same
 * objects. Row ids come from the items, not from their positions.
 */
package qjf.o2o.online.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import larry.util.ImageDownloader;

import qjf.o2o.model.ShopItem;
import qjf.o2o.online.R;

/**
 * Rows of a shop's items. The add and remove buttons change the item's count and report it to the
 * OnChangeListener; an item out of stock (status 1) shows a note instead of the buttons.
 */
public class ShopItemListAdapter extends BaseAdapter {

	/**
	 * Called after every count change, with the item already holding its new count.
	 */
	public interface OnChangeListener {
		void change(ShopItem item);
	}

	Context mContext;
	ShopItem[] mData;
	ImageDownloader mImageDownloader;
	OnChangeListener mListener;

	public ShopItemListAdapter(Context context, ShopItem[] data,
			ImageDownloader imageDownloader, OnChangeListener listener) {
		mContext = context;
		mData = data;
		mImageDownloader = imageDownloader;
		mListener = listener;
	}

	public void setData(ShopItem[] data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is the ShopItem's own id, so it follows the item rather than its place in the
		// array.
		return mData[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_shop_item, parent, false);
		final ShopItem item = mData[position];
		ImageView logo = (ImageView) convertView.findViewById(R.id.item_logo);
		// Items with no logo skip the download, so a recycled row can keep the image of the item
		// it showed before.
		if (!TextUtils.isEmpty(item.getLogo()))
			mImageDownloader.download(item.getLogo(), logo);
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.item_price)).setText(mContext
				.getString(R.string.price, item.getPrice()));
		((TextView) convertView.findViewById(R.id.item_unit)).setText(mContext
				.getString(R.string.unit, item.getUnits()));
		convertView.findViewById(R.id.item_hot).setVisibility(
				item.isHot() ? View.VISIBLE : View.GONE);

		// Final so the click listeners below can write this row's count text.
		final TextView countView = (TextView) convertView.findViewById(R.id.item_count);
		countView.setText(String.valueOf(item.getCount()));
		View addView = convertView.findViewById(R.id.item_add);
		View removeView = convertView.findViewById(R.id.item_remove);
		// Every status other than 1 hides the lack note and shows the add, remove and count views.
		boolean lack = item.getStatus() == 1;
		convertView.findViewById(R.id.item_lack).setVisibility(lack ? View.VISIBLE : View.GONE);
		addView.setVisibility(lack ? View.GONE : View.VISIBLE);
		removeView.setVisibility(lack ? View.GONE : View.VISIBLE);
		countView.setVisibility(lack ? View.GONE : View.VISIBLE);
		// Both listeners are set again on every bind, so a recycled row's buttons act on the item
		// now at this position.
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setCount(item.getCount() + 1);
				countView.setText(String.valueOf(item.getCount()));
				mListener.change(item);
			}
		});
		removeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never goes below 0: a remove at 0 neither changes it nor calls the
				// listener.
				if (item.getCount() > 0) {
					item.setCount(item.getCount() - 1);
					countView.setText(String.valueOf(item.getCount()));
					mListener.change(item);
				}
			}
		});
		return convertView;
	}
}
