/*
 * Follows the web page flow with the test server running. A skill tap on home fetches a page and
 * starts WebActivity with its HTML, and that page's script bridge and menu buttons lead to orders,
 * binding, ordering and the category list. The second test follows a category's counts into the
 * master list, its pull to refresh and a master's details. Intents are read from Robolectric's
 * record of started activities, and awaitStarted and awaitRows poll through TestServer.await.
 */
package qjf.o2o.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import qjf.o2o.model.Master;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static Intent awaitStarted(Activity a) throws Exception {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes
        // what it returns, so the intent is kept on the pass where it appears.
        final Intent[] it = new Intent[1];
        TestServer.await(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
        return it[0];
    }

    private static void assertOpens(Class<?> cls, Intent it) {
        assertEquals(cls.getName(), it.getComponent().getClassName());
    }

    @Test
    public void skillTapOpensItsPageWhoseScriptAndMenuLeadOn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.await(() -> App.getInstance().getHome().getSkills().length > 0);
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.main_fragment)).getChildAt(0)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 1);
        // Loading starts on the tap itself, before the looper has run the fetch.
        assertTrue(home.isLoading());
        Intent it = awaitStarted(home);
        assertFalse(home.isLoading());
        assertOpens(WebActivity.class, it);
        // The page calls qjf.operation, the name the JavaScript interface is registered under
        // below.
        assertTrue(it.getStringExtra("html").contains("qjf.operation("));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, it).setup().get();
        assertEquals("家政保洁", ((TextView) web.findViewById(R.id.actionbar_title)).getText().toString());
        ShadowWebView page = shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.main_fragment)).getChildAt(0));
        // The HTML is loaded with the server URL as its base, so relative links in the page
        // resolve against the server.
        assertEquals(web.getString(R.string.server_url), page.getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(it.getStringExtra("html"), page.getLastLoadDataWithBaseURL().data);
        ((JsInterface) page.getJavascriptInterface("qjf")).operation("");
        // Calling the registered bridge object directly with an empty argument, as the page's
        // script would, starts HomeActivity on tab 2.
        Intent orders = shadowOf(web).getNextStartedActivity();
        assertOpens(HomeActivity.class, orders);
        assertEquals(2, orders.getIntExtra("tab", 0));
        assertEquals(View.GONE, web.findViewById(R.id.menu_special).getVisibility());
        web.findViewById(R.id.menu_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no client bound, the left menu shows the bind dialog. After a phone is entered and
        // confirmed, OrderActivity opens once binding completes, so that intent is awaited.
        Dialog bind = ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13900000001");
        bind.findViewById(R.id.bind_ok).performClick();
        Intent publish = awaitStarted(web);
        assertOpens(OrderActivity.class, publish);
        // The cid extra is a long here, an int for CategoryListActivity below and a String for
        // MasterListActivity. Each getter must match the stored type, or it returns the default.
        assertEquals(1L, publish.getLongExtra("cid", 0));
        web.findViewById(R.id.menu_right).performClick();
        Intent category = shadowOf(web).getNextStartedActivity();
        assertOpens(CategoryListActivity.class, category);
        assertEquals(1, category.getIntExtra("cid", 0));

        TestServer.stop();
        // Same tap with the server down: loading ends with the error toast and no activity is
        // started.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 1);
        TestServer.await(() -> !home.isLoading());
        assertEquals(home.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Finds the list by android.R.id.list and waits until the adapter holds exactly count rows and
     * loading has ended; the activity must be a BaseActivity.
     */
    private static ListView awaitRows(Activity a, int count) throws Exception {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        TestServer.await(() -> list.getAdapter().getCount() == count && !((BaseActivity) a).isLoading());
        return list;
    }

    @Test
    public void categoryCountsLeadToItsMastersAndShops() throws Exception {
        Intent it = new Intent(App.getInstance(), CategoryListActivity.class).putExtra("cid", 1);
        CategoryListActivity cat = Robolectric.buildActivity(CategoryListActivity.class, it).setup().get();
        ListView list = awaitRows(cat, 2);
        assertEquals("师傅（2）", list.getItemAtPosition(0));
        assertEquals("商家（1）", list.getItemAtPosition(1));
        // Row 1 is the shop count; it opens MasterListActivity with type 1 and the category id as
        // a String.
        list.performItemClick(null, 1, 1);
        Intent shops = shadowOf(cat).getNextStartedActivity();
        assertOpens(MasterListActivity.class, shops);
        assertEquals("1", shops.getStringExtra("cid"));
        assertEquals(1, shops.getIntExtra("type", -1));

        MasterListActivity ml = Robolectric.buildActivity(MasterListActivity.class, shops).setup().get();
        ListView masters = awaitRows(ml, 1);
        assertEquals("S2001", ((Master) masters.getItemAtPosition(0)).getWorkId());
        // A drag from y 0 to y 500 at x 10 pulls the list down and starts a reload. The rows come
        // back as one, and the gesture starts no activity.
        masters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        masters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
        masters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0));
        assertTrue(ml.isLoading());
        masters = awaitRows(ml, 1);
        assertNull(shadowOf(ml).getNextStartedActivity());
        masters.performItemClick(null, 0, 0);
        Intent detail = shadowOf(ml).getNextStartedActivity();
        assertOpens(MasterActivity.class, detail);
        assertEquals("S2001", ((Master) detail.getSerializableExtra("master")).getWorkId());
        assertEquals(MasterActivity.FROM_CATEGORY, detail.getIntExtra("from", -1));

        // Without a cid extra the counts come out larger: 6 masters and 2 shops, against 2 and 1
        // for category 1.
        cat = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        list = awaitRows(cat, 2);
        assertEquals("师傅（6）", list.getItemAtPosition(0));
        assertEquals("商家（2）", list.getItemAtPosition(1));
    }
}
