/*
 * Base for the app's fragments, all of which need a BaseActivity as their host. onCreate copies
 * the activity's image downloader into imageDownloader for subclasses. onStart fetches the action
 * bar container and then calls initActionbar and initMenu, which subclasses override, each time
 * the fragment becomes visible. The remaining methods pass menu and loading-strip calls on to the
 * activity.
 */
package qjf.o2o.online.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import larry.util.ImageDownloader;

import qjf.o2o.online.BaseActivity;
import qjf.o2o.online.R;

/**
 * Base for every screen part here. When it starts it sets the activity's action bar and bottom menu
 * through initActionbar and initMenu, so each screen shows its own.
 */
public class BaseFragment extends Fragment {
    /**
     * Subclasses set this in onCreateView to the view they return.
     */
    View mRootView;
    FrameLayout actionbarContent;
    ImageDownloader imageDownloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageDownloader = getBaseActivity().getImageDownloader();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, before initActionbar, which writes into it.
        actionbarContent = getBaseActivity().getActionbar();
        initActionbar();
        initMenu();
    }

    /**
     * By default the bar shows the activity's title.
     */
    void initActionbar() {
        // Clears what the previous screen put in the shared bar, then fills it with the title from
        // the activity at this moment, so subclasses set their title before calling this.
        actionbarContent.removeAllViews();
        View content = View.inflate(getActivity(), R.layout.actionbar_default, actionbarContent);
        ((TextView) content.findViewById(R.id.actionbar_title)).setText(getActivity().getTitle());
    }

    /**
     * Empty by default, so the menu bar keeps whatever state the previous screen left unless a
     * subclass sets it.
     */
    public void initMenu() {
    }

    BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void hideMenuBar() {
        getBaseActivity().hideMenuBar();
    }

    /**
     * title and icon are resource ids; subclasses pass false, 0 and null to switch a button off.
     */
    public void setMenuLeft(boolean enable, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuLeft(enable, title, listener);
    }

    public void setMenuLeft(boolean enable, int icon, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuLeft(enable, icon, title, listener);
    }

    public void setMenuRight(boolean enable, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuRight(enable, title, listener);
    }

    public void setMenuRight(boolean enable, int icon, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuRight(enable, icon, title, listener);
    }

    public void setMenuSpecial(boolean enable, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuSpecial(enable, title, listener);
    }

    public void setMenuSpecial(boolean enable, int icon, int title, View.OnClickListener listener) {
        getBaseActivity().setMenuSpecial(enable, icon, title, listener);
    }

    /**
     * Requests may end after the fragment has left its activity; the strip is then left alone.
     */
    public void showLoading() {
        if (getActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    public void closeLoading() {
        if (getActivity() != null) {
            getBaseActivity().closeLoading();
        }
    }
}
