/*
 * Fetches the comments on one master's work through HttpHelper.getComments and shows them through
 * the inner CommentAdapter, which reads the mList field directly. The first fetch runs when the
 * activity is created while mList is still null, and onRefresh runs the same fetch on a pull-down.
 * A successful fetch replaces mList and notifies the adapter. A failure keeps the previous list
 * and shows a network error.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;
import larry.util.DateUtil;

import qjf.o2o.model.Comment;
import qjf.o2o.model.Master;
import qjf.o2o.model.Result;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * All comments of one master, fetched from the server; a pull-down reloads them.
 */
public class CommentListFragment extends SwipeListFragment {
	/**
	 * Set in newInstance; its name becomes the title and its work id picks the comments.
	 */
	Master mMaster;
	ArrayList<Comment> mList;
	CommentAdapter mAdapter;

	public static CommentListFragment newInstance(Master master) {
		CommentListFragment f = new CommentListFragment();
		f.mMaster = master;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(mMaster.getName());
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new CommentAdapter();
		setListAdapter(mAdapter);
		// If the view is built again while this instance still holds mList, the loaded comments
		// show again without a new request.
		if (mList == null) {
			startHttp();
		}
	}

	@Override
	public void onRefresh() {
		startHttp();
	}

	private void startHttp() {
		AsyncTask<Void, Void, Result<ArrayList<Comment>>> task = new AsyncTask<Void, Void, Result<ArrayList<Comment>>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<ArrayList<Comment>> doInBackground(Void... params) {
				return new HttpHelper(getActivity()).getComments(mMaster.getWorkId());
			}

			@Override
			protected void onPostExecute(Result<ArrayList<Comment>> result) {
				closeLoading();
				if (result.getCode() == 0) {
					mList = result.getData();
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
				}
			}
		};
		AppUtil.startTask(task);
	}

	/**
	 * Reads mList on every call, so replacing the list and notifying is enough to redraw.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.list_item_comment, null);
			}
			Comment comment = mList.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.comment_client_icon);
			// Clients without a photo skip the download.
			if (!TextUtils.isEmpty(comment.getClientPhoto())) {
				imageDownloader.download(comment.getClientPhoto(), icon);
			}
			((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.getClientName());
			((TextView) convertView.findViewById(R.id.comment_time)).setText(DateUtil.parserTimeYMD(comment.getDatetime()));
			((TextView) convertView.findViewById(R.id.comment_detail)).setText(comment.getContent());
			((RatingBar) convertView.findViewById(R.id.comment_rating)).setRating(comment.getScore() * 5f / 100f);
			return convertView;
		}
	}
}
