/*
 * Gives list screens a ListView with pull-down detection, on top of BaseFragment. initListView
 * looks up the list, forwards item clicks to onListItemClick and watches touches. A press made
 * while the list is at its top records its y position, and a release far enough below that point
 * calls onRefresh. Subclasses override onRefresh and onListItemClick, and may call setListAdapter
 * only after initListView has run.
 */
package qjf.o2o.online.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import qjf.o2o.online.R;

/**
 * A list screen. Pulling the list down from its top, further than twice padding_xxl, calls
 * onRefresh when the finger lifts.
 */
public class SwipeListFragment extends BaseFragment {
    ListView mListView;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the y position of a press that
     * began with the list at its top.
     */
    float mDownY = -1;

    /**
     * The default view is a bare list. A custom view needs a ListView with the id android:list;
     * set mRootView and call initListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        mRootView = listView;
        initListView();
        return mRootView;
    }

    void initListView() {
        mListView = (ListView) mRootView.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(mListView, view, position, id);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownY = isAtTop() ? event.getY() : -1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Measured in pixels: if padding_xxl were 20px, the finger would have to
                        // travel more than 40px down before the release refreshes.
                        if (mDownY >= 0 && event.getY() - mDownY
                                > 2 * getResources().getDimension(R.dimen.padding_xxl)) {
                            onRefresh();
                        }
                        mDownY = -1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mDownY = -1;
                        break;
                }
                // Returns false, so the list still scrolls and handles clicks as usual; this
                // listener only observes the touches.
                return false;
            }
        });
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top; otherwise the first visible row must be
        // position 0 and must not be scrolled above the top padding.
        return mListView.getChildCount() == 0 || (mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListAdapter(ListAdapter adapter) {
        // mListView stays null until initListView runs, so this call must come after onCreateView.
        mListView.setAdapter(adapter);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public void onRefresh() {
    }
}
