package qjf.o2o.online.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import qjf.o2o.model.Client;
import qjf.o2o.online.App;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.MeActivity;
import qjf.o2o.online.R;

/**
 * The sliding account menu of HomeActivity: the bound phone (or a bind row) and the settings rows.
 */
public class AccountDetailFragment extends BaseFragment implements OnClickListener {

	public static AccountDetailFragment newInstance() {
		return new AccountDetailFragment();
	}

	@Override
	void initActionbar() {
		// Lives in the menu, not in main_fragment: the main action bar belongs to the center screen.
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_account_detail, container, false);
		int[] ids = {R.id.account_bind, R.id.account_contact, R.id.account_feedback, R.id.account_help, R.id.account_about};
		for (int id : ids) {
			mRootView.findViewById(id).setOnClickListener(this);
		}
		update();
		return mRootView;
	}

	/**
	 * Shows the bound phone, or "not bound" with the bind row. Does nothing before the view exists.
	 */
	public void update() {
		if (mRootView == null) return;
		Client client = App.getInstance().getClient();
		boolean bound = client.getUid() != 0;
		((TextView) mRootView.findViewById(R.id.account_phone)).setText(bound ? client.getPhone() : getString(R.string.account_unbound));
		mRootView.findViewById(R.id.account_bind).setVisibility(bound ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_bind:
			((HomeActivity) getActivity()).showBind(-1);
			break;
		case R.id.account_contact:
			MeActivity.invoke(getActivity(), R.string.settings_contact);
			break;
		case R.id.account_feedback:
			MeActivity.invoke(getActivity(), R.string.settings_feedback);
			break;
		case R.id.account_help:
			MeActivity.invoke(getActivity(), R.string.settings_help);
			break;
		case R.id.account_about:
			MeActivity.invoke(getActivity(), R.string.settings_about);
			break;
		}
	}
}
