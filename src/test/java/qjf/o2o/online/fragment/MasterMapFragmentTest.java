/*
 * Exercises the map tab of HomeActivity against the test server. openMap builds home and reports a
 * fix with the given city code. It then fetches the full master list into all for comparison,
 * optionally stops the server, and switches to the map tab. Last, it fills the shared fields
 * mapView, map and list that the helpers and assertions read. markerNames checks that markers and
 * list rows agree pairwise before returning the names, so each comparison also checks the list.
 */
package qjf.o2o.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import qjf.o2o.model.Client;
import qjf.o2o.model.Master;
import qjf.o2o.model.Skill;
import qjf.o2o.online.App;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.TestServer;
import qjf.o2o.online.net.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class MasterMapFragmentTest {
    HomeActivity activity;
    MapView mapView;
    BaiduMap map;
    ListView list;
    ArrayList<Master> all;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.sFirstShowMapFilter = false;
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Home with a fix fed to the location stand-in, then the map tab; waits for the first fetch. */
    void openMap(String cityCode, boolean serverUp) throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BDLocation fix = new BDLocation();
        fix.setLatitude(39.96);
        fix.setLongitude(116.38);
        fix.setCityCode(cityCode);
        App.getInstance().getLocationClient().report(fix);
        TestServer.await(() -> !activity.isLoading());
        // The full list is read with an empty Client before the server may be stopped, so all is
        // filled even in the server-down case.
        all = new HttpHelper(activity).getMasterList(new Client()).getData();
        if (!serverUp) TestServer.stop();
        activity.findViewById(R.id.home_bottom_1).performClick();
        TestServer.await(() -> !activity.isLoading());
        // Advances the main looper's clock by half a second so that delayed posts queued so far
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        mapView = (MapView) activity.findViewById(R.id.master_map);
        map = mapView.getMap();
        list = (ListView) activity.findViewById(R.id.master_list);
    }

    List<String> names(List<Master> masters) {
        List<String> l = new ArrayList<>();
        for (Master m : masters) l.add(m.getName());
        return l;
    }

    /**
     * Reads markers in their stored order and requires the list adapter to hold the same names at
     * the same positions, so marker i and row i are the same master.
     */
    List<String> markerNames() {
        List<String> l = new ArrayList<>();
        for (Marker m : map.markers) l.add(m.getTitle());
        assertEquals(l.size(), list.getAdapter().getCount());
        for (int i = 0; i < l.size(); i++) assertEquals(l.get(i), ((Master) list.getAdapter().getItem(i)).getName());
        return l;
    }

    /**
     * DOWN and UP at the same time and point make a tap, not a drag.
     */
    void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void mapShowsTheMastersAndOpensOne() throws Exception {
        openMap("131", true);
        assertEquals(names(all), markerNames());
        Marker first = map.markers.get(0);
        // Coordinates are stored as "lat,lng".
        String[] c = all.get(0).getCoordinate().split(",");
        assertEquals(Double.parseDouble(c[0]), first.getPosition().latitude, 1e-5);
        assertEquals(Double.parseDouble(c[1]), first.getPosition().longitude, 1e-5);

        // The list tab: the same masters in rows; a row opens that master.
        ((View) activity.findViewById(R.id.tab_radio_list)).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(all.get(1).getName(), ((TextView) row.findViewById(R.id.master_item_name)).getText());
        list.performItemClick(row, 1, 1);
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(all.get(1).getWorkId(), ((Master) it.getSerializableExtra("master")).getWorkId());

        // A tap on a marker shows its info window; a tap on the window opens that master.
        Point p = map.getProjection().toScreenLocation(first.getPosition());
        tap(p.x, p.y);
        // The info window appears only after the tap is handled, so it is awaited.
        TestServer.await(() -> map.infoWindow != null);
        // This tap lands above the marker's screen point, where the window is expected.
        tap(p.x, p.y - 94 - 10);
        it = shadowOf(activity).getNextStartedActivity();
        assertEquals(all.get(0).getWorkId(), ((Master) it.getSerializableExtra("master")).getWorkId());
    }

    @Test
    public void leavingBeforeTheMastersPhotoComesIsHarmless() throws Exception {
        openMap("131", true);
        TestServer.stop();
        CountDownLatch left = new CountDownLatch(1);
        URI url = URI.create(activity.getString(R.string.server_url));
        // After the test server stops, a bare HttpServer takes its host and port. Each request
        // blocks on the latch until the activity has left, then gets a 404 with no body (-1).
        HttpServer photos = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        photos.createContext("/", ex -> {
            try { left.await(); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        photos.start();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on threads without their own handler are collected instead of lost; the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Point p = map.getProjection().toScreenLocation(map.markers.get(0).getPosition());
            tap(p.x, p.y);
            // showHome switches away from the map, and executePendingTransactions applies that
            // now, before the latch lets the photo request finish.
            activity.showHome(null);
            activity.getSupportFragmentManager().executePendingTransactions();
            left.countDown();
            // The sleep gives the failed request time to finish and post its result; idling the
            // looper then runs those posts after the map has gone.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // Comparing with an empty list prints any collected throwables on failure.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            photos.stop(0);
        }
    }

    @Test
    public void filterGridCountsAndNarrowsBySkill() throws Exception {
        openMap("131", true);
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.map_filter_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        Skill[] skills = App.getInstance().getHome().getSkills();
        // One cell per skill plus a final 全部 cell, whose count is the size of the whole list.
        assertEquals(skills.length + 1, grid.getChildCount());
        List<List<String>> withSkill = new ArrayList<>();
        for (int i = 0; i < skills.length; i++) {
            List<Master> l = new ArrayList<>();
            // Counts by skill id from the directly fetched list, independent of the app's own
            // filtering.
            for (Master m : all) for (Skill s : m.getSkills()) if (s.getId() == skills[i].getId()) l.add(m);
            withSkill.add(names(l));
            assertEquals(skills[i].getName() + " " + l.size(), text(grid, i));
        }
        assertEquals("全部 " + all.size(), text(grid, skills.length));

        grid.getChildAt(1).performClick();
        // Cell 1 narrows the markers to masters with the second skill; the next line proves it
        // removed some.
        assertEquals(withSkill.get(1), markerNames());
        assertTrue(withSkill.get(1).size() < all.size());
        // A new fetch shows all it found, and the grid marks 全部
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(10));
        // The zoom change makes the map fetch again, so loading is awaited before the markers are
        // compared.
        TestServer.await(() -> !activity.isLoading());
        assertEquals(names(all), markerNames());
        // Drawables loaded from one resource share a ConstantState, so identity of the constant
        // state tells whether a cell carries the checked background.
        Drawable.ConstantState checked = activity.getResources().getDrawable(R.drawable.bg_skill_checked).getConstantState();
        assertNotSame(checked, grid.getChildAt(1).getBackground().getConstantState());
        assertSame(checked, grid.getChildAt(skills.length).getBackground().getConstantState());
        grid.getChildAt(skills.length).performClick();
        assertEquals(names(all), markerNames());
    }

    @Test
    public void newStatusFetchesTheMastersInViewAndLocationRecentres() throws Exception {
        openMap("131", true);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        TestServer.await(() -> !activity.isLoading());
        // The visible bounds come from projecting the top-right corner as north-east and the
        // bottom-left as south-west. A master is inside when both its coordinates fall within
        // them, edges included.
        LatLng ne = map.getProjection().fromScreenLocation(new Point(mapView.getWidth(), 0));
        LatLng sw = map.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
        List<Master> inside = new ArrayList<>();
        for (Master m : all) {
            String[] c = m.getCoordinate().split(",");
            double lat = Double.parseDouble(c[0]), lng = Double.parseDouble(c[1]);
            if (lat >= sw.latitude && lat <= ne.latitude && lng >= sw.longitude && lng <= ne.longitude) inside.add(m);
        }
        // Guarantees the zoom excluded some masters, so matching markers show the fetch used the
        // view's bounds.
        assertTrue(inside.size() > 0 && inside.size() < all.size());
        assertEquals(names(inside), markerNames());

        // A pan far from the fix shows only the masters there; 定位 brings back the ones near it.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.91, 116.46)));
        TestServer.await(() -> !activity.isLoading());
        assertFalse(markerNames().contains(all.get(0).getName()));
        // 定位 recentres at once on the fix's latitude at zoom 12.5 and starts loading immediately.
        activity.findViewById(R.id.map_location).performClick();
        assertTrue(activity.isLoading());
        assertEquals(39.96, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(12.5f, map.getMapStatus().zoom, 0);
        // A no-op task queued on AsyncTask.SERIAL_EXECUTOR. get() returns only after each task
        // queued there before it has run, so such earlier fetches are done before the looper is
        // drained.
        FutureTask<Void> afterFetches = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterFetches);
        afterFetches.get();
        TestServer.await(() -> !activity.isLoading());
        assertEquals(names(all), markerNames());
    }

    @Test
    public void otherCityIsNotSupportedAndServerDownShowsTheError() throws Exception {
        // A city code other than 131 with the server already stopped: the not_support dialog and
        // the network error toast both appear, and the map gets no markers.
        openMap("289", false);
        assertEquals(activity.getString(R.string.not_support),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(activity.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.markers.size());
    }

    String text(ViewGroup grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.gird_item_skill_name)).getText().toString();
    }
}
