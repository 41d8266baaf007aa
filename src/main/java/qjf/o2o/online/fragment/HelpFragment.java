/*
 * Shows the string given to newInstance in a padded TextView. The text travels in the arguments
 * Bundle under "text", so it is there again whenever the fragment is rebuilt from its arguments.
 * The title is the help title, and the menu bar is hidden.
 */
package qjf.o2o.online.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import qjf.o2o.online.R;

/**
 * Shows the help text it is given.
 */
public class HelpFragment extends BaseFragment {

	public static HelpFragment newInstance(String text) {
		HelpFragment f = new HelpFragment();
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.settings_help);
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_page);
		text.setPadding(padding, padding, padding, padding);
		text.setText(getArguments().getString("text"));
		mRootView = text;
		return mRootView;
	}
}
