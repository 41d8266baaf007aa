/*
 * Robolectric tests of HomeActivity's start-up against TestServer, once with the server running
 * and once without it. The first test checks the loading strip, the skills grid filled from the
 * server's home data, the bottom tabs, the opening and closing of the sliding account menu, and
 * that a recreate keeps one fragment in each container. The second test stops the server before
 * launch and expects the network error toast and an empty skills array.
 */
package qjf.o2o.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import larry.widget.slidingmenu.SlidingMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void startShowsTheServersSkillsAndSlidesTheAccountMenu() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // Waits until the home request has finished, whatever its result.
        TestServer.await(() -> !activity.isLoading());
        // The strip showed while the skills loaded, and closed once they came.
        TextView loading = activity.findViewById(R.id.actionbar_loading_title);
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), loading.getText());
        // Advances the main looper by one second, so any posted or delayed work that closes the
        // strip has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());

        // The support library wraps each fragment's view in a frame.
        GridView grid = (GridView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment).getView()).getChildAt(0);
        int skills = App.getInstance().getHome().getSkills().length;
        // The test server is expected to offer at least four skills.
        assertTrue(skills >= 4);
        // One grid cell per skill, in the server's order, so the first cell must show the first
        // skill's name.
        assertEquals(skills, grid.getAdapter().getCount());
        TextView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.gird_item_skill_name);
        assertEquals(App.getInstance().getHome().getSkills()[0].getName(), cell.getText());
        // All four bottom tabs must exist.
        for (int id : new int[]{R.id.home_bottom_0, R.id.home_bottom_1, R.id.home_bottom_2, R.id.home_bottom_3}) {
            assertNotNull(activity.findViewById(id));
        }

        SlidingMenu menu = (SlidingMenu) activity.findViewById(R.id.sliding_pane_layout);
        // showAccount toggles the menu: the first call opens it and the second closes it.
        activity.showAccount(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isMenuShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_fragment).getVisibility());
        activity.showAccount(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isMenuShowing());

        // A rotation keeps one home and one account menu, those it restored.
        HomeActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child in each container means the restored fragments were reused rather than
        // new ones added beside them.
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.main_fragment)).getChildCount());
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.left_fragment)).getChildCount());
    }

    @Test
    public void serverDownShowsTheNetworkError() throws Exception {
        // Stops the server that setUp started, so the home request fails.
        TestServer.stop();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.await(() -> !activity.isLoading());
        assertEquals(activity.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        // After the failure, the app still holds a home object, with an empty skills array.
        assertEquals(0, App.getInstance().getHome().getSkills().length);
    }
}
