/*
 * Drives MasterActivity against the test server: each test fetches a master with HttpHelper, opens
 * the details the way the app does, and checks what the screen shows and what the menus start.
 * setUp starts the server and builds a bare Activity whose only job is to call
 * MasterActivity.invoke, so that Robolectric's shadow records the Intent that open then replays.
 * Chat, call and ordering need a bound client, made with TestServer.bind. tearDown stops the
 * server so the next test can bind the same port.
 */
package qjf.o2o.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chatuidemo.db.UserDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qjf.o2o.model.Master;
import qjf.o2o.model.Order;
import qjf.o2o.online.fragment.AccountBindFragment;
import qjf.o2o.online.fragment.CommentListFragment;
import qjf.o2o.online.fragment.ShopItemListFragment;
import qjf.o2o.online.net.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    App app;
    Activity host;
    HttpHelper http;
    Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = App.getInstance();
        http = new HttpHelper(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the details as MasterActivity.invoke does, and waits for the master's refetch. */
    MasterActivity open(Master master, Order order, int from) throws Exception {
        MasterActivity.invoke(host, order, master, from);
        // getNextStartedActivity removes the intent it returns, so each open consumes the one
        // intent invoke just queued on host.
        Intent it = shadowOf(host).getNextStartedActivity();
        MasterActivity a = Robolectric.buildActivity(MasterActivity.class, it).setup().get();
        TestServer.await(() -> !a.isLoading());
        return a;
    }

    /**
     * Changes one field by a round trip through Gson: the master becomes a JSON tree, the field is
     * replaced under its serialized name, and a fresh Master is parsed back, leaving m as it was.
     * A name Gson does not know is added to the tree and then ignored on parsing.
     */
    Master edit(Master m, String field, Object value) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        o.add(field, gson.toJsonTree(value));
        return gson.fromJson(o, Master.class);
    }

    String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException when the id names a view that is not a TextView.
     */
    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void click(MasterActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void singleMasterShowsDetailsAndAllCommentsAfterRefetch() throws Exception {
        Master m = http.getMaster("M1002").getData();
        // The master is passed with a wrong name, 旧名, so seeing 李志强 below proves the screen shows
        // the refetched record rather than the one in the intent.
        MasterActivity a = open(edit(m, "name", "旧名"), null, MasterActivity.FROM_CATEGORY);
        assertEquals("李志强", text(a, R.id.master_name));
        assertEquals("5年工龄", text(a, R.id.master_year));
        assertEquals("河南周口", text(a, R.id.master_place));
        // Prices are shown as the plain double string, so 64 appears as "64.0".
        assertEquals("64.0", text(a, R.id.master_price));
        assertEquals("80.0", text(a, R.id.master_original_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.master_original_price).getVisibility());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.master_skill_grid)).getChildCount());
        assertEquals(a.getString(R.string.master_distance, m.getDistance()), text(a, R.id.master_distance));
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.master_rating)).getRating(), 0.01);
        assertEquals("148", text(a, R.id.master_times));
        assertEquals("小修不收上门费", text(a, R.id.master_slogan));
        assertEquals(View.GONE, a.findViewById(R.id.master_title).getVisibility());
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.master_comment);
        // Six children here; the last one, clicked below, leads to the full comment list.
        assertEquals(6, comments.getChildCount());

        comments.getChildAt(5).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(0, it.getIntExtra("from", -1));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, it).setup().get();
        CommentListFragment f = (CommentListFragment) c.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The comment list loads from the server, so the test waits for its seventh row instead of
        // checking at once.
        TestServer.await(() -> f.getListView().getCount() == 7);
        assertEquals("李志强", c.getTitle().toString());

        // No price, no discount, no slogan, a certified master with few comments
        a = open(http.getMaster("M1003").getData(), null, MasterActivity.FROM_MAP);
        assertEquals(a.getString(R.string.no_price), text(a, R.id.master_price));
        assertEquals(View.GONE, a.findViewById(R.id.master_price_icon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.master_original_price).getVisibility());
        assertEquals(a.getString(R.string.empty_slogan), text(a, R.id.master_slogan));
        assertEquals(View.VISIBLE, a.findViewById(R.id.master_title).getVisibility());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.master_comment)).getChildCount());
    }

    @Test
    public void shopShowsHotItemsAndOpensItsItems() throws Exception {
        Master shop = http.getMaster("S2002").getData();
        MasterActivity a = open(shop, null, MasterActivity.FROM_MAP);
        // S2002 is fetched as a shop; its service range and its hot items in master_shop are
        // checked.
        assertEquals("服务范围5km", text(a, R.id.master_service_distance));
        LinearLayout hot = (LinearLayout) a.findViewById(R.id.master_shop);
        assertEquals(2, hot.getChildCount());
        assertEquals("空调遥控器", text(hot, R.id.shop_item_desc));

        // Six hot items or more add the "more items" row
        a = open(edit(shop, "shopItems", http.getShopItems("S2002").getData()), null, MasterActivity.FROM_MAP);
        hot = (LinearLayout) a.findViewById(R.id.master_shop);
        // With the full item list set, master_shop holds five children: four item rows and, at
        // index 4, the more-items row.
        assertEquals(5, hot.getChildCount());
        assertEquals(a.getString(R.string.more_items), ((TextView) hot.getChildAt(4)).getText().toString());
        // A client is bound before the click, and the main looper is then idled so the fragment
        // transaction the click commits has run before findFragmentById looks.
        TestServer.bind("13900000001");
        click(a, R.id.menu_special);
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof ShopItemListFragment);
    }

    @Test
    public void chatAndCallNeedBindingFirst() throws Exception {
        MasterActivity a = open(http.getMaster("M1001").getData(), null, MasterActivity.FROM_DETAIL);
        // Opened FROM_DETAIL, the middle menu button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.menu_special).getVisibility());
        click(a, R.id.menu_left);
        shadowOf(a.getMainLooper()).idle();
        // With no bound client, the chat button shows AccountBindFragment under the tag "dialog"
        // and starts nothing.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AccountBindFragment);
        assertNull(shadowOf(a).getNextStartedActivity());

        TestServer.bind("13900000001");
        click(a, R.id.menu_left);
        // Clicked twice after binding; the contact check below expects a single entry for m1001,
        // so a repeated chat adds no duplicate contact.
        click(a, R.id.menu_left);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(com.easemob.chatuidemo.activity.ChatActivity.class.getName(), it.getComponent().getClassName());
        // The chat id is the lower-case form of the work id M1001.
        assertEquals("m1001", it.getStringExtra("userId"));
        assertEquals("张建国", it.getStringExtra("userName"));
        assertEquals("张建国", new UserDao(a).getContactList().get("m1001").getNick());
        assertEquals(1, new UserDao(a).getContactList().size());

        // The second chat click queued its own intent; clearing it makes the next started intent
        // the call.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.menu_right);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, it.getAction());
        assertEquals("tel:13801011001", it.getDataString());
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it; a successful order or
     * confirm is expected to land on HomeActivity tab 2 with the confirm toast.
     */
    Intent awaitHome(MasterActivity a) throws Exception {
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(2, it.getIntExtra("tab", -1));
        assertEquals(a.getString(R.string.success_order_confirm), ShadowToast.getTextOfLatestToast());
        return it;
    }

    @Test
    public void orderFromMapOrdersTheMaster() throws Exception {
        // Binding comes first because the order list below is read for app.getClient(); the test
        // takes its first entry as the order just placed.
        TestServer.bind("13900000001");
        MasterActivity a = open(http.getMaster("M1004").getData(), null, MasterActivity.FROM_MAP);
        click(a, R.id.menu_special);
        awaitHome(a);
        Order o = http.getOrderList(app.getClient()).getData().get(0);
        assertEquals(1, o.getStatus());
        assertEquals("M1004", o.getMasters().get(0).getWorkId());

        // Server down: the error shows and nothing opens
        TestServer.stop();
        // With the server gone, the same click must end in the error_net toast, which is polled
        // for because it comes only after the failed request, and it must start nothing.
        click(a, R.id.menu_special);
        TestServer.await(() -> a.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void confirmFromOrderConfirmsOnceThenFails() throws Exception {
        TestServer.bind("13900000001");
        // Publishes an order as the bound client; the reply carries masters, and the first of them
        // is opened FROM_ORDER.
        Order order = http.publishOrder(2, "空调不制冷", "海淀区").getData();
        Master m = order.getMasters().get(0);
        MasterActivity a = open(m, order, MasterActivity.FROM_ORDER);
        click(a, R.id.menu_special);
        awaitHome(a);
        Order o = http.getOrderList(app.getClient()).getData().get(0);
        assertEquals(1, o.getStatus());
        assertEquals(m.getWorkId(), o.getMasters().get(0).getWorkId());

        // The order is confirmed already: the server refuses and the error shows
        MasterActivity b = open(m, order, MasterActivity.FROM_ORDER);
        click(b, R.id.menu_special);
        TestServer.await(() -> b.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isLoading());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
