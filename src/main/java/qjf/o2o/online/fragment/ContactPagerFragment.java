/*
 * Builds a ViewPager in code. Its adapter creates one centered TextView per entry of PAGES, adds
 * it to the container in instantiateItem and removes it in destroyItem. Only the first page gets a
 * click listener, which opens the dialer with the contact_tel number filled in.
 */
package qjf.o2o.online.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import qjf.o2o.online.R;

/**
 * The ways to reach the service, one a page: phone (a tap dials), e-mail, address.
 */
public class ContactPagerFragment extends BaseFragment {

	/**
	 * Each entry is a string resource shown as one page; pages follow this order, and the dial
	 * listener belongs to position 0.
	 */
	static final int[] PAGES = {R.string.contact_phone, R.string.contact_email, R.string.contact_address};

	public static ContactPagerFragment newInstance() {
		return new ContactPagerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.settings_contact);
	}

	@Override
	public void initMenu() {
		hideMenuBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own TextView, so the view and the key are the same
				// instance.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(getActivity());
				page.setGravity(Gravity.CENTER);
				page.setText(PAGES[position]);
				if (position == 0) {
					page.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							startActivity(new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + getString(R.string.contact_tel))));
						}
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mRootView = pager;
		return mRootView;
	}
}
