/*
 * Binds a list of Master objects to rows inflated from list_item_master, filling photo, name,
 * rating, an optional distance line and a price. The owner supplies the list and the distance flag
 * when it builds the adapter. setData swaps the list, and getCount treats a null list as empty.
 * Photos load only when the Context is a BaseActivity, because that is where the image downloader
 * comes from.
 */
package qjf.o2o.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import larry.util.ImageDownloader;

import qjf.o2o.model.Master;
import qjf.o2o.online.BaseActivity;
import qjf.o2o.online.R;

/**
 * Master rows: photo, name, stars, distance (when asked for) and price.
 */
public class MasterAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<Master> mList;
    boolean mShowDistance;
    ImageDownloader mImageDownloader;

    public MasterAdapter(Context context, ArrayList<Master> list, boolean showDistance) {
        mContext = context;
        mList = list;
        mShowDistance = showDistance;
        // Any other Context leaves mImageDownloader null, and getView then skips the photo, so a
        // reused row keeps the image it showed before.
        if (context instanceof BaseActivity) {
            mImageDownloader = ((BaseActivity) context).getImageDownloader();
        }
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
     * rows to redraw.
     */
    public void setData(ArrayList<Master> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Master getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled field by field below, so none of its previous Master's text
        // or visibility carries over.
        View v = convertView != null ? convertView
                : View.inflate(mContext, R.layout.list_item_master, null);
        Master master = getItem(position);
        ImageView photo = (ImageView) v.findViewById(R.id.master_item_photo);
        if (mImageDownloader != null) {
            mImageDownloader.download(master.getPhoto(), photo);
        }
        ((TextView) v.findViewById(R.id.master_item_name)).setText(master.getName());
        ((RatingBar) v.findViewById(R.id.master_item_rating)).setRating(master.getRating());
        TextView distance = (TextView) v.findViewById(R.id.master_item_distance);
        distance.setVisibility(mShowDistance ? View.VISIBLE : View.GONE);
        // The distance text is filled even when the view is hidden; only its visibility depends on
        // mShowDistance.
        distance.setText(mContext.getString(R.string.master_distance, master.getDistance()));
        TextView price = (TextView) v.findViewById(R.id.master_item_price);
        // The price paid, as the detail screen shows it: price 80 with discount 0.8 shows 64.
        if (master.getPrice() == 0) {
            price.setText(R.string.no_price);
        } else {
            price.setText(mContext.getString(R.string.master_price,
                    master.getPrice() * master.getDiscount()));
        }
        return v;
    }
}
