/*
 * Shows a three-column grid of skills read from the Home object held by App rather than from a
 * copy here. onCreateView builds the grid, then onActivityCreated starts a request for a new Home.
 * On success the Home is stored in App and the adapter is told to redraw. A tap on a cell asks
 * HomeActivity to show the skill's web page with its url, name and id.
 */
package qjf.o2o.online.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import larry.util.AppUtil;

import qjf.o2o.model.Home;
import qjf.o2o.model.Result;
import qjf.o2o.model.Skill;
import qjf.o2o.online.App;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

/**
 * The home tab: the skills on offer in a grid. A skill opens its page.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Kept in a field so the request callback and the click handler use the same adapter the grid
     * shows.
     */
    BaseAdapter mAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        // One page padding serves both for the grid's edges and for the gaps between cells.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_page);
        grid.setNumColumns(3);
        grid.setPadding(padding, padding, padding, padding);
        grid.setHorizontalSpacing(padding);
        grid.setVerticalSpacing(padding);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Each call goes back to App, so after setHome the count and items come from the
                // new Home; App must already hold a Home with a skills array when the grid first
                // lays out.
                return App.getInstance().getHome().getSkills().length;
            }

            @Override
            public Skill getItem(int position) {
                return App.getInstance().getHome().getSkills()[position];
            }

            @Override
            public long getItemId(int position) {
                // Item ids are the skill ids.
                return getItem(position).getId();
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_skill, parent, false);
                }
                ((TextView) view.findViewById(R.id.gird_item_skill_name)).setText(getItem(position).getName());
                return view;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Skill skill = (Skill) mAdapter.getItem(position);
                ((HomeActivity) getActivity()).showWebHtml(skill.getUrl(), skill.getName(), skill.getId());
            }
        });
        mRootView = grid;
        return grid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startHttp();
    }

    private void startHttp() {
        AsyncTask<Void, Void, Result<Home>> task = new AsyncTask<Void, Void, Result<Home>>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Result<Home> doInBackground(Void... params) {
                return new HttpHelper(App.getInstance()).getHome();
            }

            @Override
            protected void onPostExecute(Result<Home> result) {
                // The loading strip closes first in both outcomes, so a failure never leaves it
                // showing.
                closeLoading();
                if (result.getCode() == 0) {
                    // The new Home is stored app-wide before notifying, because the adapter reads
                    // it from App.
                    App.getInstance().setHome(result.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
                }
            }
        };
        AppUtil.startTask(task);
    }
}
