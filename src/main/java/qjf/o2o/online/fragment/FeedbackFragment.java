/*
 * The whole page is a single EditText with its text placed at the top. initMenu hides the left and
 * right buttons and makes the special button call send. send trims the text, rejects an empty one
 * with a toast, and otherwise posts it through HttpHelper.feedback in a background task. Code 0
 * thanks the user and finishes the activity; any other code shows a network error and leaves the
 * text in place.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import larry.util.AppUtil;

import qjf.o2o.model.Result;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * A text field; the special button sends its text to the server, then the page closes.
 */
public class FeedbackFragment extends BaseFragment {

	EditText mText;

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.settings_feedback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mText = new EditText(getActivity());
		mText.setGravity(Gravity.TOP);
		mText.setHint(R.string.feedback_hint);
		mRootView = mText;
		return mRootView;
	}

	@Override
	public void initMenu() {
		setMenuLeft(false, 0, null);
		setMenuRight(false, 0, null);
		setMenuSpecial(true, R.string.feedback_send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	void send() {
		String text = mText.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncTask<String, Void, Result<Void>> task = new AsyncTask<String, Void, Result<Void>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<Void> doInBackground(String... params) {
				// The trimmed text arrives as the task's only parameter, passed in through
				// startTask.
				return new HttpHelper(getActivity()).feedback(params[0]);
			}

			@Override
			protected void onPostExecute(Result<Void> result) {
				closeLoading();
				if (result.getCode() == 0) {
					Toast.makeText(getActivity(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
				}
			}
		};
		AppUtil.startTask(task, text);
	}
}
