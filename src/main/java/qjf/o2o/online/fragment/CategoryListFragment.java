/*
 * Shows two rows for the category id passed in the arguments. At first the rows show only the
 * plain names; once both counts arrive they show name and count. startHttp runs on activity
 * creation and calls HttpHelper.getCategoryMasterList twice, for type 0 and type 1, taking the
 * size of each result as the count. A tap opens MasterListActivity with the category id and the
 * row's position as the type.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;

import qjf.o2o.model.Master;
import qjf.o2o.model.Result;
import qjf.o2o.online.MasterListActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * The category's two lists: row 0 its masters (type 0), row 1 its shops (type 1), each with its count.
 */
public class CategoryListFragment extends SwipeListFragment {

	int cid;
	/**
	 * Indexed by type, so mNames and mRows must keep the order of the type values sent to the
	 * server.
	 */
	int[] mNames = {R.string.category_master, R.string.category_shop};
	/**
	 * Backs the ArrayAdapter directly, so writing an entry and then calling notifyDataSetChanged
	 * changes that row's text.
	 */
	String[] mRows = new String[2];
	ArrayAdapter<String> mAdapter;

	public static CategoryListFragment newInstance(int cid) {
		CategoryListFragment f = new CategoryListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("cid", cid);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cid = getArguments().getInt("cid");
		for (int type = 0; type < 2; type++) {
			mRows[type] = getString(mNames[type]);
		}
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mRows);
		setListAdapter(mAdapter);
		startHttp();
	}

	private void startHttp() {
		AsyncTask<Void, Void, int[]> task = new AsyncTask<Void, Void, int[]>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected int[] doInBackground(Void... params) {
				HttpHelper http = new HttpHelper(getActivity());
				int[] counts = new int[2];
				for (int type = 0; type < 2; type++) {
					Result<ArrayList<Master>> result = http.getCategoryMasterList(String.valueOf(cid), type);
					// Either failure makes the whole result null: the rows keep their plain names
					// and one error toast shows. For example, a failed type 1 call discards the
					// type 0 count already fetched.
					if (result.getCode() != 0) return null;
					counts[type] = result.getData().size();
				}
				return counts;
			}

			@Override
			protected void onPostExecute(int[] counts) {
				closeLoading();
				if (counts == null) {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
					return;
				}
				for (int type = 0; type < 2; type++) {
					// Formats category_row with the type's name and its count, for example the
					// masters name with 12.
					mRows[type] = getString(R.string.category_row, getString(mNames[type]), counts[type]);
				}
				mAdapter.notifyDataSetChanged();
			}
		};
		AppUtil.startTask(task);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's position is the type: 0 masters, 1 shops.
		MasterListActivity.invoke(getActivity(), String.valueOf(cid), position);
	}
}
