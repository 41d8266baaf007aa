/*
 * Keeps a menu view behind a content view and reveals it by shifting the content right through
 * translationX, either animated by slideTo or following a horizontal drag. mOpen changes as soon
 * as a slide starts. finish runs at once or when the animation ends; it hides the menu after a
 * close and notifies the listeners. onInterceptTouchEvent records each down and whether a drag may
 * begin, checkDragStart turns on dragging past the slop, and onTouchEvent moves the content and
 * settles it on release.
 */
package larry.widget.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Content view above, menu view behind on the left; opening slides the content right. */
public class SlidingMenu extends FrameLayout {
    public interface OnOpenedListener { void onOpened(); }
    public interface OnClosedListener { void onClosed(); }

    private View mContent, mMenu;
    private int mMode, mTouchMode; // touch mode: 0 margin, 1 fullscreen, 2 none
    private boolean mSlidingEnabled = true, mOpen, mAllowDrag, mDragging;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;
    private ObjectAnimator mAnimator;
    private final int mTouchSlop, mMargin;
    private float mDownX, mDownY, mDownTrans;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The edge band for touch mode 0 is 48dp, e.g. 96 px at density 2.
        mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) { mMode = mode; }
    public void setTouchModeAbove(int mode) { mTouchMode = mode; }
    public void setSlidingEnabled(boolean enabled) { mSlidingEnabled = enabled; }
    public void setOnOpenedListener(OnOpenedListener l) { mOpenedListener = l; }
    public void setOnClosedListener(OnClosedListener l) { mClosedListener = l; }
    public boolean isMenuShowing() { return mOpen; }

    public void setContent(int layoutRes) {
        if (mContent != null) removeView(mContent);
        mContent = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mContent);
    }

    public void setMenu(int layoutRes) {
        if (mMenu != null) removeView(mMenu);
        mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mMenu.setVisibility(mOpen ? VISIBLE : GONE);
        addView(mMenu, 0); // behind the content
    }

    public void toggle(boolean animate) { slideTo(!mOpen, animate); }

    private int menuWidth() {
        // Before the menu is laid out this falls back to 80% of this view's width, the width
        // onMeasure gives it, e.g. 864 for 1080.
        return mMenu != null && mMenu.getWidth() > 0 ? mMenu.getWidth() : (int) (getWidth() * 0.8f);
    }

    private void slideTo(final boolean open, boolean animate) {
        // Taken before mOpen changes, so the listeners fire only when the open state really
        // changes.
        final boolean changed = open != mOpen;
        mOpen = open;
        // Shown before sliding so it is visible as the content moves away; it is hidden only in
        // finish, after a close ends.
        if (open && mMenu != null) mMenu.setVisibility(VISIBLE);
        cancelAnimation();
        float target = open ? menuWidth() : 0;
        if (mContent == null || !animate || mContent.getTranslationX() == target) {
            if (mContent != null) mContent.setTranslationX(target);
            finish(open, changed);
            return;
        }
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mContent, View.TRANSLATION_X, target);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                if (mAnimator != anim) return; // cancelled / superseded
                mAnimator = null;
                finish(open, changed);
            }
        });
        mAnimator = anim;
        anim.start();
    }

    private void cancelAnimation() {
        ObjectAnimator a = mAnimator;
        // Cleared before cancel because cancel also calls onAnimationEnd, whose check then skips
        // finish.
        mAnimator = null;
        if (a != null) a.cancel();
    }

    private void finish(boolean open, boolean changed) {
        if (!open && mMenu != null) mMenu.setVisibility(GONE);
        if (changed && open && mOpenedListener != null) mOpenedListener.onOpened();
        if (changed && !open && mClosedListener != null) mClosedListener.onClosed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMenu != null) mMenu.getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restores the content's resting offset after layout, unless an animation or a drag owns
        // the translation.
        if (mContent != null && mAnimator == null && !mDragging) mContent.setTranslationX(mOpen ? menuWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mContent == null) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownTrans = mContent.getTranslationX();
            mDragging = false;
            // An open menu can always be dragged; otherwise mode 1 allows it anywhere, mode 0 only
            // within mMargin of the left edge, and mode 2 never.
            mAllowDrag = mOpen || mTouchMode == 1 || (mTouchMode == 0 && mDownX < mMargin);
            // mDownTrans is the content's left edge: with a 400 px menu open, a down at x 500 is
            // taken here and one at x 300 goes to the menu.
            return mOpen && mDownX >= mDownTrans; // a tap on the visible content closes
        }
        if (action == MotionEvent.ACTION_MOVE) checkDragStart(ev);
        return mDragging;
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        // Movement must pass the slop and be more horizontal than vertical, so vertical scrolls in
        // the content stay with it.
        if (!mDragging && mAllowDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            cancelAnimation();
            if (mMenu != null) mMenu.setVisibility(VISIBLE);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mContent == null) return super.onTouchEvent(ev);
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Answering false to the down stops the rest of the gesture from arriving here.
                return mAllowDrag;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                // Follows the finger from the down offset, clamped to [0, menu width]: with width
                // 400 and start 0, dx 150 puts it at 150 and dx -50 at 0.
                if (mDragging) mContent.setTranslationX(Math.max(0, Math.min(menuWidth(), mDownTrans + dx)));
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // The sign of the whole movement picks the end state: right opens and left
                    // closes, whatever the start.
                    slideTo(dx > 0, true);
                } else if (mOpen && ev.getX() >= mContent.getTranslationX()) {
                    slideTo(false, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    slideTo(mOpen, true);
                }
                break;
        }
        return true;
    }
}
