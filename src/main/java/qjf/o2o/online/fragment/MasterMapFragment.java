/*
 * Shows service masters as markers on a Baidu map and as a list, with a pop-up grid that filters
 * them by skill. onCreateView builds the skill grid, map and list. onActivityCreated fetches all
 * masters once, and each finished pan or zoom fetches the masters inside the visible area. Every
 * successful fetch goes through success, which recounts masters per skill, resets the filter to
 * the "all" cell and redraws markers, list and grid labels. The action bar radio tabs switch
 * between the map layout and the list through showFragment.
 */
package qjf.o2o.online.fragment;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import larry.util.AppUtil;
import larry.util.Log;

import qjf.o2o.model.Master;
import qjf.o2o.model.Result;
import qjf.o2o.model.Skill;
import qjf.o2o.online.App;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.adapter.MasterAdapter;
import qjf.o2o.online.net.HttpHelper;

public class MasterMapFragment extends BaseFragment {
    private static final String TAG = MasterMapFragment.class.getName();
    // 定位相关
    LocationClient mLocClient;

    /**
     * Position of the checked grid cell. The value equal to the number of skills is the "all"
     * cell, and onCreateView, reLocation and success reset it to that value.
     */
    int checkIndex = -1;
    /**
     * One icon shared by every marker that initOverlay adds.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_map_point);
    //标示是否是第一次定位，如果不是，则不limit定位坐标
    boolean isFirstLoc = true;
    private MapView mMapView = null;
    /**
     * Last list from a successful fetch. It stays null until then, which is how onActivityCreated
     * decides whether to fetch.
     */
    ArrayList<Master> mMasters;

    /**
     * Masters shown in markers and in the list: either the same object as mMasters or a new list
     * built by filter. Marker "pos" extras and list clicks index into it.
     */
    ArrayList<Master> mFilterMasters;
    /**
     * Skill name to the number of fetched masters having that skill, rebuilt by success; a name
     * with no entry is shown with count 0.
     */
    HashMap<String, Integer> masterSkillCounts;
    RadioGroup mapTabRadio;
    private FrameLayout mMapLayout;
    ListView mListView;
    MasterAdapter mAdapter;
    private Marker mMarker;
    private InfoWindow mInfoWindow;

    private BaiduMap mBaiduMap;
    /**
     * 0 shows the map layout and any other value shows the list; read from the arguments and
     * updated by showFragment.
     */
    private int index;
    GridLayout filterGrid;
    View filterGridBg;

    /**
     * The tab goes into the arguments so onCreate can read it back when the fragment is
     * re-created.
     */
    public static MasterMapFragment newInstance(int index) {
        MasterMapFragment f = new MasterMapFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("index");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * index is a grid cell position. The last position (skills.length) gives skillId -1, so the
     * list shares mMasters. Any other position keeps masters that have a skill with that id; the
     * break adds each master at most once. Example: with 4 skills, index 4 shows all masters and
     * index 1 keeps those holding the id of skills[1].
     */
    private void filter(int index) {
        checkIndex = index;
        Skill[] skills = App.getInstance().getHome().getSkills();
        int skillId = -1;
        if (index != skills.length) {
            skillId = skills[index].getId();
        }

        if (skillId == -1) {
            mFilterMasters = mMasters;
        } else {
            mFilterMasters = new ArrayList<Master>();
            for (Master master : mMasters) {
                for (Skill skill : master.getSkills()) {
                    if (skill.getId() == skillId) {
                        mFilterMasters.add(master);
                        break;
                    }
                }
            }
        }
        updateListData();
        updateCheckStatus();
        // filter runs only from a grid cell click, so the grid is showing and this call hides it.
        toggleFilter();
    }

    @Override
    void initActionbar() {
        // Cleared first so a repeated call does not stack a second tab bar.
        actionbarContent.removeAllViews();
        View view = View
                .inflate(getActivity(), R.layout.actionbar_tab, actionbarContent);
        mapTabRadio = (RadioGroup) view.findViewById(R.id.tab_radio);
        // The tab is checked before the listener is attached, so this initial check does not call
        // showFragment; onCreateView applies index itself.
        mapTabRadio.check(index == 0 ? R.id.tab_radio_map : R.id.tab_radio_list);
        mapTabRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_radio_map:
                        showFragment(0);
                        break;
                    case R.id.tab_radio_list:
                        showFragment(1);
                        break;
                    default:
                        break;
                }
            }
        });
        view.findViewById(R.id.master_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });
    }

    /**
     * Hiding scales the grid to 0 and fades the background, then sets both GONE when the animation
     * ends. Showing makes both VISIBLE as the animation starts, then scales the grid to 1. The
     * pivot lies padding_xxl inside the grid's right edge, so it grows from and shrinks to that
     * point. Does nothing while the fragment has no activity, because getResources would then
     * throw.
     */
    private void toggleFilter() {
        if (getActivity() != null) {
            filterGrid.setPivotX(filterGrid.getRight() - getResources().getDimension(R.dimen.padding_xxl));
            filterGrid.setPivotY(filterGrid.getY());
            if (filterGrid.isShown()) {
                filterGrid.animate().scaleX(0).scaleY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300).setListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        filterGrid.setVisibility(View.GONE);
                        filterGridBg.setVisibility(View.GONE);
                    }
                }).start();
                filterGridBg.animate().alpha(0).setInterpolator(new DecelerateInterpolator())
                        .setDuration(300).start();
            } else {
                filterGrid.animate().scaleX(1).scaleY(1)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300).setListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        filterGrid.setVisibility(View.VISIBLE);
                        filterGridBg.setVisibility(View.VISIBLE);
                    }
                }).start();
                filterGridBg.animate().alpha(1).setInterpolator(new DecelerateInterpolator())
                        .setDuration(300).start();
            }
        }
    }

    /**
     * Empty listener, so each caller overrides only the callback it needs.
     */
    class AnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    /**
     * Adds skills.length + 1 cells: one per skill in array order, then the "all" cell last, so a
     * cell's position equals its skill index. Cell width is the screen width minus padding_xl on
     * both sides, split across the columns, minus the 5 px margin on each side. Example: 1080 px
     * wide, padding_xl 40, 3 columns: (1080 - 80) / 3 = 333, then 333 - 10 = 323.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void createGird(LayoutInflater inflater, Skill[] skills) {
        int margin = 5;
        int columnCount = filterGrid.getColumnCount();
        int width = (int) ((getResources().getDisplayMetrics().widthPixels
                - getResources().getDimension(R.dimen.padding_xl) * 2) / columnCount) - 2 * margin;

        for (int i = 0; i <= skills.length; i++) {
            //Gird column item
            final int index = i;
            Skill skill = (i == skills.length ? null : skills[i]);
            // The last cell reads "全部 " plus the total number of masters; each other cell shows
            // the skill name plus its count from masterSkillCounts.
            String nameCount = (i == skills.length ?
                    "全部 " + (mMasters == null ? 0 : mMasters.size()) :
                    skill.getName() + " " + (masterSkillCounts.containsKey(skill.getName()) ?
                            masterSkillCounts.get(skill.getName()) : 0));

            View item = inflater.inflate(R.layout.grid_item_skill, null);
            if (item == null) {
                break;
            }
            if ((i % columnCount == columnCount - 1 || i == skills.length) && i == checkIndex) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    item.setBackground(getResources().getDrawable(
                            R.drawable.bg_skill_checked));
                } else {        //for lower api version to support
                    item.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bg_skill_checked));
                }
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MasterMapFragment.this.filter(index);
                }
            });

            TextView textView = (TextView) item
                    .findViewById(R.id.gird_item_skill_name);
            textView.setText(nameCount);
            GridLayout.LayoutParams glp = (GridLayout.LayoutParams) item.getLayoutParams();
            // The item was inflated without a parent and so has no layout params; new ones span
            // one row and one column and let GridLayout place it in the next free cell.
            if (glp == null) {
                glp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1),
                        GridLayout.spec(GridLayout.UNDEFINED, 1));
            }
            glp.setMargins(margin, margin, margin, margin);
            glp.width = width;
            glp.setGravity(Gravity.FILL_HORIZONTAL);

            item.setLayoutParams(glp);
            filterGrid.addView(item);
        }
    }

    /**
     * Relabels the cells after a new fetch and sets every background, checked or not. It relies on
     * child i matching skills[i] as createGird built them, with the child at skills.length being
     * "all".
     */
    private void refreshGrid() {
        Skill[] skills = App.getInstance().getHome().getSkills();
        for (int i = 0; i < filterGrid.getChildCount(); i++) {
            View item = filterGrid.getChildAt(i);
            Skill skill = (i == skills.length ? null : skills[i]);
            String nameCount = (i == skills.length ?
                    "全部 " + (mMasters == null ? 0 : mMasters.size()) :
                    skill.getName() + " " + (masterSkillCounts.containsKey(skill.getName()) ?
                            masterSkillCounts.get(skill.getName()) : 0));
            TextView text = (TextView) item.findViewById(R.id.gird_item_skill_name);
            text.setText(nameCount);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                item.setBackground(getResources().getDrawable(i == checkIndex ?
                        R.drawable.bg_skill_checked : R.drawable.bg_skill));
            } else {        //for lower api version to support
                item.setBackgroundDrawable(getResources()
                        .getDrawable(i == checkIndex ? R.drawable.bg_skill_checked : R.drawable.bg_skill));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateCheckStatus() {
        for (int i = 0; i < filterGrid.getChildCount(); i++) {
            View item = filterGrid.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                item.setBackground(getResources().getDrawable(i == checkIndex ?
                        R.drawable.bg_skill_checked : R.drawable.bg_skill));
            else {        //for lower api version to support
                item.setBackgroundDrawable(getResources()
                        .getDrawable(i == checkIndex ? R.drawable.bg_skill_checked : R.drawable.bg_skill));
            }
        }
    }

    @Override
    public void initMenu() {
        hideMenuBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An instance whose view is rebuilt keeps its masters and does not fetch again.
        if (mMasters == null)
            startHttp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must exist before createGird, which reads the counts while building the grid labels. A
        // recreated view keeps the counts of the masters it still holds.
        if (masterSkillCounts == null) masterSkillCounts = new HashMap<>();
        View view = inflater.inflate(R.layout.fragment_masters_map, null);
        filterGrid = (GridLayout) view.findViewById(R.id.map_filter_grid);
        filterGridBg = view.findViewById(R.id.map_filter);
        filterGridBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });
        // The "all" cell starts checked. This must be set before createGird, which reads
        // checkIndex.
        checkIndex = App.getInstance().getHome().getSkills().length;

        createGird(inflater, App.getInstance().getHome().getSkills());
        mMapLayout = (FrameLayout) view.findViewById(R.id.master_layout);
        mMapView = (MapView) view.findViewById(R.id.master_map);
        mMapView.showZoomControls(false);
        view.findViewById(R.id.map_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLocation();
            }
        });

        // Needed before locationMap and initOverlay, which both use mBaiduMap.
        mBaiduMap = mMapView.getMap();
        locationMap(App.getInstance().getBDLocation());
        initOverlay();

        // Before the first fetch mFilterMasters is still null; updateListData hands the adapter
        // the data later.
        mAdapter = new MasterAdapter(getActivity(), mFilterMasters, true);
        mListView = (ListView) view.findViewById(R.id.master_list);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the same list the adapter shows.
                MasterActivity.invoke(getActivity(), null, mFilterMasters.get(i),
                        MasterActivity.FROM_MAP);
            }
        });

        // Called only after the list, map view and map layout exist, because showFragment changes
        // nothing while either view is null.
        showFragment(index);

        // The dialog appears only when a location is known and its city code is not "131". With no
        // location, no dialog is shown.
        if (App.getInstance().getBDLocation() != null
                && !"131".equals(App.getInstance().getBDLocation().getCityCode())) {
            notSupport();
        }
        return view;
    }

    private void notSupport() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.alert)
                .setMessage(R.string.not_support).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Re-centres on the app's last known location, marks the "all" cell and fetches every master
     * again; success then resets the grid and list.
     */
    private void reLocation() {
        isFirstLoc = true;
        locationMap(App.getInstance().getBDLocation());
        checkIndex = App.getInstance().getHome().getSkills().length;
        startHttp();
    }

    private void locationMap(BDLocation location) {
        // Every call resets the zoom to 12.5, whether or not a location is known.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.5f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = App.getInstance().getLocationClient();
        // With no location, only the zoom and the location layer are set; no dot is placed and the
        // map is not moved.
        if (location != null && mMapView != null) {
            // The location dot uses the device coordinates when the city code is "131" and the
            // fixed coordinates otherwise; the centering below always uses the device coordinates.
            boolean inBJ = "131".equals(location.getCityCode());
            //设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(inBJ ? location.getLatitude() : 39.960943)
                    .longitude(inBJ ? location.getLongitude() : 116.385444)
                    .build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * 显示地图覆盖物的操作显示与隐藏
     */
    public void initOverlay() {
        if (mBaiduMap != null) {
            try {
                // 清除所有图层
                mBaiduMap.clear();
                if (mFilterMasters != null) {
                    int i = 0;
                    for (Master master : mFilterMasters) {
                        String coord = master.getCoordinate();
                        // Coordinates must be "lat,lng". A master without them gets no marker,
                        // and the others still do.
                        int index = coord == null ? -1 : coord.indexOf(",");
                        if (index < 0) {
                            // The position still advances, so "pos" in later markers matches the
                            // master's index in mFilterMasters.
                            i++;
                            continue;
                        }
                        // Example: "39.9,116.4" has its comma at 4, giving lat 39.9 and lng 116.4.
                        float lat = Float.parseFloat(coord.substring(0, index));
                        float lng = Float.parseFloat(coord.substring(index + 1));
                        // 定义Maker坐标点
                        LatLng llA = new LatLng(lat, lng);
                        // 构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions ooA = new MarkerOptions().position(llA)
                                .icon(bdA).zIndex(9).draggable(false);
                        // 在地图上添加Marker，并显示
                        Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
                        // The info window reads this title back as the master's name.
                        mMarkerA.setTitle(master.getName());//Marker和InfoWindow title一样
                        Bundle b = new Bundle();
                        b.putInt("pos", i);
                        b.putString("province", master.getNativePlace());
                        b.putFloat("star", master.getRating());
                        b.putString("icon", master.getPhoto());
                        mMarkerA.setExtraInfo(b);
                        i++;
                    }

                    //地图点击事件处理
                    mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // 隐藏弹出的InfoWindow
                            mBaiduMap.hideInfoWindow();
                        }

                        @Override
                        public boolean onMapPoiClick(MapPoi mapPoi) {
                            return false;
                        }
                    });

                    //单击覆盖物处理
                    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        /**
                         * 地图 Marker 覆盖物点击事件监听函数
                         */
                        public boolean onMarkerClick(final Marker marker) {
                            // Builds the pop-up from the extras stored on the marker in
                            // initOverlay, then anchors it above the marker.
                            final View view = View.inflate(getActivity(), R.layout.dialog_map, null);
                            final ImageView icon = (ImageView) view.findViewById(R.id.map_dialog_head);
                            final String url = marker.getExtraInfo().getString("icon");
                            TextView name = (TextView) view.findViewById(R.id.map_dialog_name);
                            TextView province = (TextView) view.findViewById(R.id.map_dialog_province);
                            RatingBar star = (RatingBar) view.findViewById(R.id.map_dialog_star);
                            star.setRating(marker.getExtraInfo().getFloat("star"));

                            final LatLng ll = marker.getPosition();
                            // The marker's screen point is moved up 47 pixels and turned back into
                            // a LatLng; the InfoWindow below also gets a -47 y offset.
                            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                            p.y -= 47;
                            final LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                            name.setText(marker.getTitle());
                            province.setText(marker.getExtraInfo().getString("province"));

                            final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                public void onInfoWindowClick() {
                                    // "pos" indexes mFilterMasters as it was when the markers were
                                    // built.
                                    onItemClick(marker.getExtraInfo().getInt("pos"));
                                    mBaiduMap.hideInfoWindow();
                                }
                            };
                            final FrameLayout infoLayout = new FrameLayout(getActivity());
                            infoLayout.addView(view);
                            // When the master has a photo URL, it is downloaded on a new thread
                            // and the window is shown on the UI thread afterwards. Without a URL,
                            // the window is shown at once without a photo.
                            if (!TextUtils.isEmpty(url)) {
                                new Thread() {
                                    public void run() {
                                        Bitmap bitmap = imageDownloader.download(url);
                                        icon.setImageBitmap(bitmap);
                                        // The user may have left the screen meanwhile.
                                        Activity activity = getActivity();
                                        if (activity != null) activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoLayout), llInfo, -47, listener);
                                                mBaiduMap.showInfoWindow(mInfoWindow);
                                            }
                                        });
                                    }
                                }.start();
                            } else {
                                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoLayout), llInfo, -47, listener);
                                mBaiduMap.showInfoWindow(mInfoWindow);
                            }
                            // Returning true consumes the click.
                            return true;
                        }
                    });

                    //地图状态改变相关监听
                    // 即将改变时触发
                    // 手势操作地图，设置地图状态等操作导致地图状态开始改变。
                    mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                        @Override
                        public void onMapStatusChangeStart(MapStatus mapStatus) {
                        }
                        // 地图状态变化中

                        @Override
                        public void onMapStatusChange(MapStatus mapStatus) {
                        }
                        // 地图状态改变结束

                        @Override
                        public void onMapStatusChangeFinish(MapStatus mapStatus) {
                            // Every pan or zoom that finishes fetches the masters in view. success
                            // then replaces mMasters and shows the whole result under the "all"
                            // cell.
                            mapStatusChange(mapStatus);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "baidumap error");
            }
        }
    }

    /**
     * Takes the view's top-right corner as ne, from its right and top, and sends the map centre
     * plus the half-span from centre to ne. Example: centre latitude 39.90 and ne latitude 39.95
     * give a latitude span argument of 0.05. The results replace mMasters through success.
     */
    private void mapStatusChange(MapStatus mapStatus) {
        int b = mMapView.getBottom();
        int t = mMapView.getTop();
        int r = mMapView.getRight();
        int l = mMapView.getLeft();
        LatLng ne = mBaiduMap.getProjection().fromScreenLocation(new Point(r, t));
        LatLng sw = mBaiduMap.getProjection().fromScreenLocation(new Point(l, b));
        AsyncTask<Double, Void, Result<ArrayList<Master>>> task = new AsyncTask<Double, Void, Result<ArrayList<Master>>>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Result<ArrayList<Master>> doInBackground(Double... params) {
                return new HttpHelper(getActivity()).getMasterList(App.getInstance().getClient(),
                        params[0], params[1], params[2], params[3]);
            }

            @Override
            protected void onPostExecute(Result<ArrayList<Master>> result) {
                // Code 0 means success; any other code shows the network error and keeps the
                // current lists.
                if (result.getCode() == 0) {
                    success(result);
                } else {
                    fail(result);
                }
            }
        };
        AppUtil.startTask(task, mapStatus.target.latitude, mapStatus.target.longitude,
                ne.latitude - mapStatus.target.latitude, ne.longitude - mapStatus.target.longitude);
    }

    /**
     * position comes from a marker's "pos" extra.
     */
    public void onItemClick(int position) {
        MasterActivity.invoke(getActivity(), null,
                mFilterMasters.get(position), MasterActivity.FROM_MAP);
    }



    /**
     * index is stored even while the views are missing, so onCreateView can apply it later. The
     * map layout is hidden rather than the map view, so the location button inside it goes with
     * the map.
     */
    public void showFragment(int index) {
        this.index = index;
        if (mListView != null && mMapView != null) {
            if (index == 0) {
                mListView.setVisibility(View.GONE);
                mMapLayout.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mMapLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches masters with no area bounds; the result takes the same success and fail path as
     * mapStatusChange.
     */
    private void startHttp() {
        AsyncTask<Void, Void, Result<ArrayList<Master>>> task
                = new AsyncTask<Void, Void, Result<ArrayList<Master>>>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Result<ArrayList<Master>> doInBackground(Void... params) {
                return new HttpHelper(getActivity())
                        .getMasterList(App.getInstance().getClient());
            }

            @Override
            protected void onPostExecute(Result<ArrayList<Master>> result) {
                if (result.getCode() == 0) {
                    success(result);
                } else {
                    fail(result);
                }
            }
        };
        AppUtil.startTask(task);
    }

    /**
     * Each skill entry of each master adds one to that skill name's count. Example: masters with
     * skills {A, B} and {A} give A = 2, B = 1.
     */
    private void success(Result<ArrayList<Master>> result) {
        closeLoading();
        mMasters = result.getData();
        masterSkillCounts.clear();
        for (Master master : mMasters) {
            for (Skill skill : master.getSkills()) {
                String name = skill.getName();
                if (masterSkillCounts.containsKey(name)) {
                    masterSkillCounts.put(skill.getName(), masterSkillCounts.get(name) + 1);
                } else {
                    masterSkillCounts.put(skill.getName(), 1);
                }
            }
        }
        // Resets the view and the grid to all fetched masters. The same list object backs both
        // fields.
        mFilterMasters = mMasters;
        // Back to the "all" cell, whatever filter was chosen before.
        checkIndex = App.getInstance().getHome().getSkills().length;
        updateListData();
        refreshGrid();
        // The app-wide flag lets the grid open by itself only after the first successful fetch;
        // later fetches leave it as it is.
        if (!App.sFirstShowMapFilter) {
            App.sFirstShowMapFilter = true;
            toggleFilter();
        }
    }

    /**
     * Markers and list are both rebuilt from mFilterMasters, so they always show the same masters.
     */
    private void updateListData() {
        initOverlay();
        mAdapter.setData(mFilterMasters);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The current lists, markers and grid stay as they were.
     */
    private void fail(Result<ArrayList<Master>> result) {
        closeLoading();
        Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        // The MapView gets the fragment's lifecycle calls so it pauses with the fragment.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        getActivity().setTitle(R.string.map_title);
        // The title is set on each resume, so it returns when the user comes back to this screen.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView inflates a new MapView, so the old one is destroyed along with its
        // view.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
