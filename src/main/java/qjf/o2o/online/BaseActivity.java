/*
 * Base for the app's screens: it builds one image downloader per activity and, on every start,
 * finds the action-bar views and the optional bottom menu bar. Subclasses set their own layout in
 * onCreate, and init reads it when onStart runs, so every view reference here stays null until the
 * first onStart. The three setMenu methods show, hide and label the left, right and special slots
 * of the bottom bar. back pops the fragment back stack or finishes the activity. showLoading and
 * closeLoading share the mLoading flag, which keeps the progress bar and title animation from
 * starting or stopping twice.
 */
package qjf.o2o.online;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import larry.util.FileUtil;
import larry.util.ImageDownloader;
import larry.widget.swipe.SwipeProgressView;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Made in onCreate over the shared cache image directory and handed out through
     * getImageDownloader.
     */
    ImageDownloader mImageDownloader;
    FrameLayout mActionContent;
    View mActionbar;
    SwipeProgressView mLoadingProgress;
    TextView mLoadingTitle;
    /**
     * True from showLoading until closeLoading; both methods check it before acting, so repeated
     * calls do nothing.
     */
    boolean mLoading;
    /**
     * Null when the layout has no R.id.menu_bottom; getMenuBar then returns null and hideMenuBar
     * does nothing.
     */
    View menuBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageDownloader = new ImageDownloader(this, FileUtil.instance().getCacheImageDir());
    }

    @Override
    protected void onStart() {
        // init runs on every start, restarts included, so the view references and the title are
        // read again each time before the base onStart.
        init();
        super.onStart();
    }

    private void init() {
        mActionbar = findViewById(R.id.actionbar);
        mLoadingTitle = (TextView) findViewById(R.id.actionbar_loading_title);
        // The title and the progress view are used without null checks here and in the loading
        // methods, so any layout shown by a subclass must contain R.id.actionbar_loading_title and
        // R.id.actionbar_progress.
        mLoadingProgress = (SwipeProgressView) findViewById(R.id.actionbar_progress);
        Resources res = getResources();
        int color1 = res.getColor(android.R.color.holo_blue_bright);
        int color2 = res.getColor(android.R.color.holo_green_light);
        int color3 = res.getColor(android.R.color.holo_orange_light);
        int color4 = res.getColor(android.R.color.holo_red_light);
        mLoadingProgress.setColorScheme(color1, color2, color3, color4);

        mActionContent = (FrameLayout) findViewById(R.id.actionbar_content);
        // Passing the container as the parent attaches the default action bar content to it, on
        // the first start only: a restart keeps the content the bar has.
        if (mActionContent != null && mActionContent.getChildCount() == 0)
            View.inflate(this, R.layout.actionbar_default, mActionContent);
        // The title is set from getTitle() on each start; the null check covers action-bar content
        // that has no R.id.actionbar_title view.
        if(mActionContent!=null){
            TextView title = (TextView) mActionContent.findViewById(R.id.actionbar_title);
            if(title!=null){
                title.setText(getTitle());
            }
        }

        // The slot views below are only assigned when the bottom menu exists; otherwise they stay
        // null.
        menuBar = findViewById(R.id.menu_bottom);
        if(menuBar!=null){
            menuLeft = menuBar.findViewById(R.id.menu_left);
            menuRight = menuBar.findViewById(R.id.menu_right);
            menuSpec = menuBar.findViewById(R.id.menu_special);
            menuLine = menuBar.findViewById(R.id.menu_line);
            menuLeftIcon = (ImageView)menuBar.findViewById(R.id.menu_left_icon);
            menuRightIcon = (ImageView)menuBar.findViewById(R.id.menu_right_icon);
            menuSpecIcon = (ImageView)menuBar.findViewById(R.id.menu_special_icon);
            menuLeftTitle = (TextView)menuBar.findViewById(R.id.menu_left_title);
            menuRightTitle = (TextView)menuBar.findViewById(R.id.menu_right_title);
            menuSpecTitle = (TextView)menuBar.findViewById(R.id.menu_special_title);
        }
    }

    public View getMenuBar(){
        return menuBar;
    }


    public void hideMenuBar(){
        if(menuBar!=null){
            menuBar.setVisibility(View.GONE);
        }
    }


    /**
     * Left slot of the bottom bar, assigned in init.
     */
    private View menuLeft;
    private ImageView menuLeftIcon;
    private TextView menuLeftTitle;
    /**
     * Passes icon 0, so the icon is hidden and only the title, if any, is shown.
     */
    public void setMenuLeft(boolean enable, int title, View.OnClickListener listener){
        setMenuLeft(enable, 0, title, listener);
    }
    /**
     * The slot views have no null checks, so call this only after onStart on a layout with the
     * bottom menu. A title or icon of 0 hides that part, and a null listener keeps whatever
     * listener was set before.
     */
    public void setMenuLeft(boolean enable, int icon, int title,
                            View.OnClickListener listener) {
        if(!enable) {
            menuLeft.setVisibility(View.GONE);
        } else {
            menuLeft.setVisibility(View.VISIBLE);
            if(listener!=null)menuLeft.setOnClickListener(listener);
            if(title!=0){
                menuLeftTitle.setText(title);
                menuLeftTitle.setVisibility(View.VISIBLE);
            } else {
                menuLeftTitle.setVisibility(View.GONE);
            }
            if(icon!=0){
                menuLeftIcon.setImageResource(icon);
                menuLeftIcon.setVisibility(View.VISIBLE);
            } else {
                menuLeftIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * menuLine is the divider shown and hidden together with the right slot.
     */
    private View menuRight;
    private View menuLine;
    private ImageView menuRightIcon;
    private TextView menuRightTitle;
    /**
     * Passes icon 0, so the right icon is hidden.
     */
    public void setMenuRight(boolean enable, int title, View.OnClickListener listener) {
        setMenuRight(enable, 0, title, listener);
    }
    public void setMenuRight(boolean enable, int icon, int title,
                             View.OnClickListener listener){
        // Disabling the right slot also hides the divider, so no stray line is left next to the
        // other slots.
        if(!enable){
            menuRight.setVisibility(View.GONE);
            menuLine.setVisibility(View.GONE);

        } else {
            menuLine.setVisibility(View.VISIBLE);
            menuRight.setVisibility(View.VISIBLE);
            if(listener!=null)menuRight.setOnClickListener(listener);
            if(title!=0){
                menuRightTitle.setText(title);
                menuRightTitle.setVisibility(View.VISIBLE);
            } else {
                menuRightTitle.setVisibility(View.GONE);
            }
            if(icon!=0){
                menuRightIcon.setImageResource(icon);
                menuRightIcon.setVisibility(View.VISIBLE);
            } else {
                menuRightIcon.setVisibility(View.GONE);
            }
        }
    }

    private View menuSpec;
    private ImageView menuSpecIcon;
    private TextView menuSpecTitle;
    /**
     * Passes icon 0, so the special icon is hidden.
     */
    public void setMenuSpecial(boolean enable, int title, View.OnClickListener listener) {
        setMenuSpecial(enable, 0, title, listener);
    }
    public void setMenuSpecial(boolean enable, int icon, int title,
                               View.OnClickListener listener) {
        // The slot is hidden only when it is disabled and has no title. For example,
        // setMenuSpecial(false, R.string.x, l) keeps it visible with its title but disabled.
        if(!enable && title==0) {
            menuSpec.setVisibility(View.GONE);
        } else {
            menuSpec.setEnabled(enable);
            menuSpec.setVisibility(View.VISIBLE);
            if(listener!=null)menuSpec.setOnClickListener(listener);
            if(title!=0){menuSpecTitle.setText(title);menuSpecTitle.setVisibility(View.VISIBLE);}
            else menuSpecTitle.setVisibility(View.GONE);
            if(icon!=0){menuSpecIcon.setImageResource(icon);menuSpecIcon.setVisibility(View.VISIBLE);}
            else menuSpecIcon.setVisibility(View.GONE);
        }
    }

    public FrameLayout getActionbar() {
        return mActionContent;
    }

    public ImageDownloader getImageDownloader(){
        return mImageDownloader;
    }

    /**
     * Used as a click handler for the back button.
     */
    public void back(View view) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            // Pops the topmost back-stack entry by its id, inclusively, which removes just that
            // one entry.
            fm.popBackStack(fm.getBackStackEntryAt(count - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            finish();
            // Plays the left_enter/right_exit pair when the activity closes.
            overridePendingTransition(R.anim.left_enter, R.anim.right_exit);
        }
    }

    public void showLoading() {
        // The guard keeps a second call from restarting the progress bar or the slide-in
        // animation.
        if (!mLoading) {

            mLoading = true;
            mLoadingTitle.setText(R.string.pull_to_refresh_refreshing_label);

            // The title slides down from one title height above its place over 300 ms, and only
            // when it is not already on screen. If the view has not been laid out yet, its height
            // is 0 and it simply appears.
            if (!mLoadingTitle.isShown()) {
                mLoadingTitle.setVisibility(View.VISIBLE);

                ObjectAnimator.ofFloat(mLoadingTitle, "translationY", -mLoadingTitle.getHeight(), 0)
                        .setDuration(300)
                        .start();
            }

            mLoadingProgress.start();
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void closeLoading() {
        // The progress bar stops at once, while the title slides up by its own height over 300 ms
        // and is hidden when the animation ends.
        if (mLoading) {

            mLoading = false;
            mLoadingProgress.stop();

            ObjectAnimator anim = ObjectAnimator.ofFloat(mLoadingTitle, "translationY", 0, -mLoadingTitle.getHeight())
                    .setDuration(300);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A showLoading meanwhile keeps the title, back in its place.
                    if (mLoading) mLoadingTitle.setTranslationY(0);
                    else mLoadingTitle.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }
}
