/*
 * Checks the order list that HomeActivity shows on its order tab, against a local TestServer that
 * is started and bound to a number before each test and stopped after it. Orders are created
 * through HttpHelper, and then the screens are driven through Robolectric. The first test checks
 * each row's status, comment button and master buttons. It then confirms a master in
 * MasterActivity and hands the started intent back to the same HomeActivity with newIntent, and
 * finally submits a comment. The second test reloads the list through tab switches, an activity
 * result and a pull gesture, and then stops the server to see the error toast.
 */
package qjf.o2o.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import qjf.o2o.model.Order;
import qjf.o2o.online.App;
import qjf.o2o.online.CommentActivity;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.TestServer;
import qjf.o2o.online.net.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
    App app;
    HttpHelper http;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = App.getInstance();
        http = new HttpHelper(app);
        // Binds the number on the server that start has just brought up.
        TestServer.bind("13900001111");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The order list shown in the activity once loaded with count rows. */
    ListView list(HomeActivity a, int count) throws Exception {
        // Waits until loading has ended, the order fragment fills main_fragment and its adapter
        // holds exactly count rows.
        TestServer.await(() -> !a.isLoading() && shown(a) != null
                && shown(a).getListView().getAdapter().getCount() == count);
        return shown(a).getListView();
    }

    OrderListFragment shown(HomeActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Null while main_fragment holds another fragment, such as before tab 2 is shown, so list
        // goes on waiting.
        return f instanceof OrderListFragment ? (OrderListFragment) f : null;
    }

    View row(ListView l, int i) {
        // Passing no recycled view builds a new row from the adapter's current data, not the one
        // on screen.
        return l.getAdapter().getView(i, null, l);
    }

    Intent clickMaster(View row, int i) {
        ((ViewGroup) row.findViewById(R.id.order_masters)).getChildAt(i).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is read only once.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ordersShowTheirMastersWhoAreConfirmedThenCommented() throws Exception {
        // The order published here ends up in row 1, and the one from orderMaster ends up in row
        // 0.
        Order waiting = http.publishOrder(1, "擦玻璃", "一号楼").getData();
        Order confirmed = http.orderMaster("M1003").getData();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("tab", 2)).setup();
        HomeActivity a = c.get();
        ListView l = list(a, 2);
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.actionbar_title)).getText());

        View done = row(l, 0);
        assertEquals(confirmed.getContent(), ((TextView) done.findViewById(R.id.order_content)).getText());
        assertEquals("已确认", ((TextView) done.findViewById(R.id.order_status)).getText());
        assertEquals(View.VISIBLE, done.findViewById(R.id.order_comment).getVisibility());
        // A confirmed order's master opens MasterActivity as FROM_DETAIL, while a waiting order's
        // master opens it as FROM_ORDER together with the order id.
        assertEquals(MasterActivity.FROM_DETAIL, clickMaster(done, 0).getIntExtra("from", -1));

        View wait = row(l, 1);
        assertEquals("等待师傅确认", ((TextView) wait.findViewById(R.id.order_status)).getText());
        assertEquals(View.GONE, wait.findViewById(R.id.order_comment).getVisibility());
        ViewGroup masters = wait.findViewById(R.id.order_masters);
        assertEquals(waiting.getMasters().size(), masters.getChildCount());
        assertEquals(waiting.getMasters().get(0).getName(),
                ((TextView) masters.getChildAt(0).findViewById(R.id.order_master_name)).getText());
        Intent it = clickMaster(wait, 0);
        assertEquals(MasterActivity.FROM_ORDER, it.getIntExtra("from", -1));
        assertEquals(waiting.getOrderId(), it.getStringExtra("order"));

        // Confirming the master there re-delivers tab 2: the order is now confirmed with that master.
        MasterActivity m = Robolectric.buildActivity(MasterActivity.class, it).setup().get();
        // peek only looks for the started intent without taking it, and getNextStartedActivity
        // then consumes it for newIntent.
        TestServer.await(() -> !m.isLoading());
        m.findViewById(R.id.menu_special).performClick();
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        c.newIntent(shadowOf(app).getNextStartedActivity());
        l = list(a, 2);
        wait = row(l, 1);
        assertEquals("已确认", ((TextView) wait.findViewById(R.id.order_status)).getText());
        masters = wait.findViewById(R.id.order_masters);
        // Only the chosen master is left on the confirmed row.
        assertEquals(1, masters.getChildCount());
        assertEquals(waiting.getMasters().get(0).getName(),
                ((TextView) masters.getChildAt(0).findViewById(R.id.order_master_name)).getText());

        // Commenting: an empty text is refused, then the comment reaches the master's list.
        row(l, 0).findViewById(R.id.order_comment).performClick();
        it = shadowOf(app).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("from", -1));
        CommentActivity ca = Robolectric.buildActivity(CommentActivity.class, it).setup().get();
        ca.findViewById(R.id.menu_special).performClick();
        // The first tap has no text, so it only shows the toast.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        // The count is read before submitting, so the check is for exactly one added comment.
        int before = http.getComments("M1003").getData().size();
        ((RatingBar) ca.findViewById(R.id.comment_add_rating)).setRating(3);
        ((EditText) ca.findViewById(R.id.comment_add_content)).setText("准时，修得好");
        ca.findViewById(R.id.menu_special).performClick();
        // The activity finishes itself once the comment is sent.
        TestServer.await(ca::isFinishing);
        assertEquals(before + 1, http.getComments("M1003").getData().size());
        // Three stars come back as a score of 60, and the new comment is first in the list.
        assertEquals(60, http.getComments("M1003").getData().get(0).getScore());
        assertEquals("准时，修得好", http.getComments("M1003").getData().get(0).getContent());
    }

    @Test
    public void theTabAResultAndAPullReloadTheListAndServerDownShowsTheError() throws Exception {
        // No tab extra is given here, so the order list is not the first screen.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(a, R.id.home_bottom_2);
        list(a, 0);
        click(a, R.id.home_bottom_0);
        http.publishOrder(2, "修空调", "二号楼");
        // The order published while another tab was shown appears on reselecting tab 2, so each
        // visit reloads the list.
        click(a, R.id.home_bottom_2);
        list(a, 1);

        click(a, R.id.home_bottom_0);
        http.orderMaster("M1003");
        Intent it = new Intent(app, CommentActivity.class);
        a.startActivityForResult(it, 5);
        // A result code of 201 for request 5 reloads the list, which now shows the order booked
        // meanwhile as a second row.
        shadowOf(a).receiveResult(it, 201, null);
        ListView l = list(a, 2);

        http.orderMaster("M1001");
        pull(l);
        l = list(a, 3);
        TestServer.stop();
        // With the server stopped, a pull shows the network error and the list keeps its three
        // rows.
        pull(l);
        TestServer.await(() -> a.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
        list(a, 3);
    }

    /** A tap, and the main looper runs on as it would before the next one. */
    void click(HomeActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work that the tap posted, including fragment changes, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pull(ListView l) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the top, moves and is lifted 390 px lower, 100 ms apart, which
        // reads as a pull-down.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
    }
}
