/*
 * Builds a confirm-to-quit alert whose positive button calls the OnConfirmListener passed to
 * newInstance.
 */
package qjf.o2o.online.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import qjf.o2o.online.R;

/**
 * Asks before quitting; OK calls the listener, cancel only closes the dialog.
 */
public class QuitDialogFragment extends DialogFragment {

	public interface OnConfirmListener {
		void onQuit();
	}

	/**
	 * Set only by newInstance and held in a plain field, not in the fragment's arguments Bundle.
	 */
	OnConfirmListener mListener;

	public static QuitDialogFragment newInstance(OnConfirmListener listener) {
		QuitDialogFragment f = new QuitDialogFragment();
		f.mListener = listener;
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.alert)
				.setMessage(R.string.quit_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The alert dismisses itself on any button press, so this handler only has
						// to call the quit callback.
						mListener.onQuit();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
