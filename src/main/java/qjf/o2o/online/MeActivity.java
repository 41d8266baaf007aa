/*
 * Opens one settings page chosen by the "type" extra, which holds a string resource id: contact,
 * feedback, help or about. Each id adds its fragment to R.id.main_fragment with no back-stack
 * entry. The default of -1, or any other id, matches no case, so the screen stays empty.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import qjf.o2o.online.fragment.AboutFragment;
import qjf.o2o.online.fragment.ContactPagerFragment;
import qjf.o2o.online.fragment.FeedbackFragment;
import qjf.o2o.online.fragment.HelpFragment;

public class MeActivity extends BaseActivity{

	int id;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		// The string resource ids double as page selectors, so invoke must be passed one of the
		// four R.string ids listed below.
		id = getIntent().getIntExtra("type", -1);
		switch (id) {
		case R.string.settings_contact:
			FragmentHelper.addFragment(getSupportFragmentManager(), ContactPagerFragment.newInstance(), R.id.main_fragment, false);
			break;
		case R.string.settings_feedback:
			FragmentHelper.addFragment(getSupportFragmentManager(), FeedbackFragment.newInstance(), R.id.main_fragment, false);
			break;
		case R.string.settings_help:
			// The help page is built through createHelpFragment, which reads its text from
			// R.string.help.
			FragmentHelper.addFragment(getSupportFragmentManager(), createHelpFragment(), R.id.main_fragment, false);
			break;
		case R.string.settings_about:
			FragmentHelper.addFragment(getSupportFragmentManager(), AboutFragment.newInstance(), R.id.main_fragment, false);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void invoke(Context ctx, int id) {

		Intent intent = new Intent();
		intent.setClass(ctx, MeActivity.class);
		intent.putExtra("type", id);
		ctx.startActivity(intent);
	}


	/**
	 * Hands the R.string.help text to HelpFragment, so getString needs a live activity context.
	 */
	public Fragment createHelpFragment() {
		return HelpFragment.newInstance(getString(R.string.help));
	}

}
