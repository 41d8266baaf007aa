/*
 * Shows a swipe-to-refresh list of masters and opens a master's detail on tap. newInstance packs
 * the source, category id and type into arguments, and onCreate reads them back. onActivityCreated
 * attaches a MasterAdapter and fetches only when no list is held yet. startHttp picks the request
 * by source on a background thread and, on code 0, stores the list in mList and hands it to the
 * adapter; pull to refresh repeats the fetch.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import larry.util.AppUtil;

import qjf.o2o.model.Master;
import qjf.o2o.model.Result;
import qjf.o2o.online.App;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.adapter.MasterAdapter;
import qjf.o2o.online.net.HttpHelper;

public class MasterListFragment extends SwipeListFragment {
	protected static final String TAG = MasterListFragment.class.getName();
	
	ArrayList<Master> mList;
	String categoryId;
	MasterAdapter mAdapter;
	int mFrom;
	int mType;

	public static MasterListFragment newInstance(String cid, int from , int type) {
		MasterListFragment f = new MasterListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("from", from);
		bundle.putString("cid", cid);
		bundle.putInt("type", type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrom = getArguments().getInt("from");
		mType = getArguments().getInt("type");
		categoryId = getArguments().getString("cid");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter may start with a null list; success supplies the data later through setData.
		mAdapter = new MasterAdapter(getActivity(), mList , true);
		mListView.setAdapter(mAdapter);
		// mList is kept by this instance, so a recreated view reuses it instead of fetching again.
		if(mList == null){
			startHttp();
		}
	}

	@Override
	public void onRefresh() {
		startHttp();
	}

	private void startHttp() {
		AsyncTask<Void,Void,Result<ArrayList<Master>>> task = new AsyncTask<Void,Void,Result<ArrayList<Master>>>() {

			@Override
			protected void onPreExecute() {
				 showLoading();
			}

			@Override
			protected Result<ArrayList<Master>> doInBackground(Void... params) {
				Result<ArrayList<Master>> result = null;
				// The source screen decides which list is requested
				switch (mFrom) {
				// FROM_MAP loads the client's masters, FROM_ORDER the masters for the client's order, and
				// FROM_CATEGORY the masters of category cid filtered by type.
				case MasterActivity.FROM_MAP:
					result = new HttpHelper(getActivity()).getMasterList(App.getInstance().getClient());
					break;
				case MasterActivity.FROM_ORDER:
					result = new HttpHelper(getActivity()).getOrderMasterList(App
						.getInstance().getClient());
					break;
				case MasterActivity.FROM_CATEGORY:
					result = new HttpHelper(getActivity()).getCategoryMasterList(categoryId, mType);
					break;
				default:
					break;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result<ArrayList<Master>> result) {
				if (result.getCode() == 0) {
					success(result);
				} else {
					fail(result);
				}
			}

		};
		AppUtil.startTask(task);
	}

	
	private void success(Result<ArrayList<Master>> result) {
		// The same list object is kept in mList and given to the adapter, so list positions line
		// up with mList indexes.
		mList = result.getData();
		mAdapter.setData(mList);
		mAdapter.notifyDataSetChanged();
		closeLoading();
	}

	private void fail(Result<ArrayList<Master>> result) {
		closeLoading();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		showMasterDetail(position);
		super.onListItemClick(l, v, position, id);
	}


	private void showMasterDetail(int index) {
		// The tap position indexes mList, and mFrom is passed on so the detail screen's special
		// button matches the source.
		MasterActivity.invoke(getActivity(), null, mList.get(index), mFrom);
	}

}
