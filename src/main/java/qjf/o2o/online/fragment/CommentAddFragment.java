/*
 * Builds one row per WorkingMaster into a LinearLayout, in list order, so child i of mList is the
 * row for mMasters.get(i). initMenu hides the left and right buttons and makes the special button
 * call submit. submit reads every row, stops with a toast if any text is empty, and turns stars
 * into a score. It then posts the comments one at a time in a background task; the first failing
 * post stops the loop, and if all succeed the activity finishes.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;

import qjf.o2o.model.Result;
import qjf.o2o.model.WorkingMaster;
import qjf.o2o.online.App;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * A rating and a text for each master of an order; submitting sends them all and closes the screen.
 */
public class CommentAddFragment extends BaseFragment {
	/**
	 * Set only by newInstance, and must match mList's children one to one.
	 */
	ArrayList<WorkingMaster> mMasters;
	String orderId;
	LinearLayout mList;

	public static CommentAddFragment newInstance(ArrayList<WorkingMaster> masters, String orderId) {
		CommentAddFragment f = new CommentAddFragment();
		f.mMasters = masters;
		f.orderId = orderId;
		return f;
	}

	@Override
	void initActionbar() {
		// The title is set before super.initActionbar because the default bar copies the activity
		// title when it inflates.
		getActivity().setTitle(R.string.comment_add_title);
		super.initActionbar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_comment_add, container, false);
		mList = (LinearLayout) mRootView.findViewById(R.id.comment_add_list);
		for (WorkingMaster master : mMasters) {
			View item = inflater.inflate(R.layout.list_item_comment_add, mList, false);
			((TextView) item.findViewById(R.id.comment_add_name)).setText(master.getName());
			mList.addView(item);
		}
		return mRootView;
	}

	@Override
	public void initMenu() {
		setMenuLeft(false, 0, null);
		setMenuRight(false, 0, null);
		setMenuSpecial(true, R.string.comment_submit, new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	void submit() {
		final int[] scores = new int[mMasters.size()];
		final String[] texts = new String[mMasters.size()];
		// Every row is checked before any request, so one empty text sends nothing; a rating of
		// 3.5 stars becomes a score of 70.
		for (int i = 0; i < texts.length; i++) {
			// This depends on onCreateView adding the rows in mMasters order and on nothing else
			// being added to mList.
			View item = mList.getChildAt(i);
			texts[i] = ((EditText) item.findViewById(R.id.comment_add_content)).getText().toString().trim();
			if (TextUtils.isEmpty(texts[i])) {
				Toast.makeText(getActivity(), R.string.comment_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			// Five stars are a score of 100.
			scores[i] = (int) (((RatingBar) item.findViewById(R.id.comment_add_rating)).getRating() * 20);
		}
		AsyncTask<Void, Void, Result<Void>> task = new AsyncTask<Void, Void, Result<Void>>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<Void> doInBackground(Void... params) {
				// Returns the first failing result, or the last one when every post succeeds;
				// comments posted before a failure stay posted.
				Result<Void> result = null;
				for (int i = 0; i < texts.length; i++) {
					result = new HttpHelper(App.getInstance()).addComment(orderId,
							mMasters.get(i).getWorkId(), scores[i], texts[i]);
					if (result.getCode() != 0) {
						break;
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result<Void> result) {
				closeLoading();
				// The activity may be gone by the time the posts finish, and then there is nothing
				// to toast or close.
				if (getActivity() == null) {
					return;
				}
				if (result.getCode() == 0) {
					Toast.makeText(getActivity(), R.string.comment_success, Toast.LENGTH_LONG).show();
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
				}
			}
		};
		AppUtil.startTask(task);
	}
}
