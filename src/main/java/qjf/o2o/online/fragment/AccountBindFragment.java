/*
 * Dialog asking for a phone number. OK trims the number, rejects an empty one with a toast, and
 * otherwise runs bind. bind calls HttpHelper.bind off the main thread. On result code 0 it
 * dismisses the dialog and passes the returned Client to the listener given to newInstance. Any
 * other code shows a network error and leaves the dialog open for another try.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import larry.util.AppUtil;

import qjf.o2o.model.Client;
import qjf.o2o.model.Result;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * Binds a phone number on the server and hands the bound Client to the listener.
 */
public class AccountBindFragment extends DialogFragment {

	public interface OnBindListener {
		void onBind(Client client);
	}

	/**
	 * Set only through newInstance and not kept in the fragment's arguments.
	 */
	OnBindListener mListener;
	EditText mPhone;

	public static AccountBindFragment newInstance(OnBindListener listener) {
		AccountBindFragment f = new AccountBindFragment();
		f.mListener = listener;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.account_bind);
		View view = inflater.inflate(R.layout.fragment_account_bind, container, false);
		mPhone = (EditText) view.findViewById(R.id.bind_phone);
		view.findViewById(R.id.bind_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhone.getText().toString().trim();
				if (phone.length() == 0) {
					Toast.makeText(getActivity(), R.string.bind_phone_empty, Toast.LENGTH_SHORT).show();
				} else {
					bind(phone);
				}
			}
		});
		return view;
	}

	private void bind(final String phone) {
		AsyncTask<Void, Void, Result<Client>> task = new AsyncTask<Void, Void, Result<Client>>() {

			@Override
			protected Result<Client> doInBackground(Void... params) {
				return new HttpHelper(getActivity()).bind(phone);
			}

			@Override
			protected void onPostExecute(Result<Client> result) {
				// The dialog is dismissed before the listener runs, so the callback sees it
				// already closing.
				if (result.getCode() == 0) {
					dismiss();
					mListener.onBind(result.getData());
				} else {
					Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
				}
			}
		};
		AppUtil.startTask(task);
	}
}
