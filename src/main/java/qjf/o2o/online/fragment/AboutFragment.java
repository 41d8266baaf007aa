/*
 * Builds a centered TextView in code showing the application label and, on a second line, the
 * version name from the package info. The title is set on creation, and the bottom menu bar is
 * hidden each time the fragment starts.
 */
package qjf.o2o.online.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import qjf.o2o.online.R;

/**
 * The app's name and its version, both read from the package.
 */
public class AboutFragment extends BaseFragment {

	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.settings_about);
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PackageManager pm = getActivity().getPackageManager();
		// If the package lookup fails, the version stays the empty string and the label line still
		// shows.
		String version = "";
		try {
			version = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always installed
		}
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText(getActivity().getApplicationInfo().loadLabel(pm) + "\n"
				+ getString(R.string.about_version, version));
		mRootView = text;
		return mRootView;
	}
}
