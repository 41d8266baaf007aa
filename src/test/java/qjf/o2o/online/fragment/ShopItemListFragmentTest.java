/*
 * Checks the shop item list that MasterActivity shows for master S2001, against TestServer. open
 * builds the details screen as if reached from the map, then shows the items either through the
 * special button or by pushing the fragment with a focus item. settle runs the main looper for 500
 * ms after each step. The tests cover hot marks, the category filter grid, adding and removing
 * cart items with the total and the confirm button, and placing an order that returns to
 * HomeActivity tab 2. They also cover a focus item that starts in the cart, a pull reload that
 * keeps the cart, leaving before the items arrive, and a server that is down.
 */
package qjf.o2o.online.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qjf.o2o.model.Master;
import qjf.o2o.model.ShopItem;
import qjf.o2o.online.App;
import qjf.o2o.online.FragmentHelper;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.TestServer;
import qjf.o2o.online.net.HttpHelper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShopItemListFragmentTest {
    /**
     * Both are set afresh by details and open in each test.
     */
    MasterActivity act;
    ShopItemListFragment shop;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.bind("13900006666");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private Master master() {
        // Read straight from the server, with no screen involved, so a test can hold the master
        // before stopping the server.
        return new HttpHelper(App.getInstance()).getMaster("S2001").getData();
    }

    /** The shop's details from the map, then its items: by the special button, or on a focus item. */
    private void open(Master m, ShopItem focus) throws Exception {
        details(m);
        if (focus == null) act.findViewById(R.id.menu_special).performClick();
        else FragmentHelper.replaceFragment(act.getSupportFragmentManager(),
                ShopItemListFragment.newInstance(m, focus), R.id.main_fragment, true);
        // Idling runs the pending fragment transaction, so findFragmentById returns the new list.
        shadowOf(getMainLooper()).idle();
        shop = (ShopItemListFragment) act.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        TestServer.await(() -> !act.isLoading());
        settle();
    }

    private void details(Master m) {
        Intent it = new Intent(App.getInstance(), MasterActivity.class)
                .putExtra("master", m).putExtra("from", MasterActivity.FROM_MAP);
        act = Robolectric.buildActivity(MasterActivity.class, it).setup().get();
        TestServer.await(() -> !act.isLoading());
    }

    private void settle() {
        // Runs main looper tasks that are due within the next 500 ms, delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View row(int pos) {
        return shop.getListView().getAdapter().getView(pos, null, shop.getListView());
    }

    private void click(int pos, int id) {
        row(pos).findViewById(id).performClick();
        settle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listFilterCartAndOrder() throws Exception {
        open(master(), null);
        ListAdapter items = shop.getListView().getAdapter();
        assertEquals(6, items.getCount());
        for (int i = 0; i < 6; i++) {
            long id = ((ShopItem) items.getItem(i)).getId();
            // Six items, of which only ids 101 and 104 are marked hot.
            assertEquals(id == 101 || id == 104, ((ShopItem) items.getItem(i)).isHot());
        }
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_hot).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.item_hot).getVisibility());

        GridLayout grid = (GridLayout) act.findViewById(R.id.shop_filter_grid);
        // The right action bar icon shows the filter grid.
        act.findViewById(R.id.actionbar_icon_right).performClick();
        settle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getChildCount());
        assertEquals("全部", text(grid.getChildAt(0), R.id.gird_item_skill_name));
        // Cell 2 filters down to the three items of category 5 and hides the grid, and cell 0
        // later brings all six back.
        grid.getChildAt(2).performClick();
        settle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(3, items.getCount());
        for (int i = 0; i < 3; i++) assertEquals(5, ((ShopItem) items.getItem(i)).getCategoryId());
        act.findViewById(R.id.actionbar_icon_right).performClick();
        settle();
        grid.getChildAt(0).performClick();
        settle();
        assertEquals(6, items.getCount());

        // Out of stock: no buttons. The cart: counts, total, cost bar and the confirm button.
        assertEquals(View.GONE, row(2).findViewById(R.id.item_add).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.item_lack).getVisibility());
        View cost = act.findViewById(R.id.master_shop_cost), confirm = act.findViewById(R.id.menu_special);
        assertFalse(confirm.isEnabled());
        click(0, R.id.item_add);
        click(0, R.id.item_add);
        click(1, R.id.item_add);
        assertEquals("2", text(row(0), R.id.item_count));
        // Together with the 19.80 item in row 3 seen below, the totals give 12.50 for row 0 and
        // 9.90 for row 1: 2 × 12.50 + 9.90 = 34.90.
        assertEquals("¥34.90", text(cost, R.id.money_pay));
        assertEquals(View.VISIBLE, cost.getVisibility());
        assertTrue(confirm.isEnabled());
        click(1, R.id.item_remove);
        click(0, R.id.item_remove);
        click(0, R.id.item_remove);
        // There are three removals after two adds on row 0, and the count stops at 0 instead of
        // going negative.
        click(0, R.id.item_remove);
        assertEquals("0", text(row(0), R.id.item_count));
        assertTrue(shop.shopCart.isEmpty());
        assertEquals("¥0.00", text(cost, R.id.money_pay));
        assertEquals(View.GONE, cost.getVisibility());
        assertFalse(confirm.isEnabled());

        click(0, R.id.item_add);
        click(0, R.id.item_add);
        click(3, R.id.item_add);
        confirm.performClick();
        // The confirm button now leads to ShopOrderFragment, which lists two lines with a total of
        // 2 × 12.50 + 19.80 = 44.80.
        shadowOf(getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof ShopOrderFragment);
        assertEquals("¥44.80", text(act.getWindow().getDecorView(), R.id.shop_order_total));
        assertEquals(2, ((ViewGroup) act.findViewById(R.id.shop_order_items)).getChildCount());
        confirm.performClick();
        // With no address entered, confirm only shows a toast.
        assertEquals(act.getString(R.string.shop_order_address_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.shop_order_address)).setText("海淀路2号");
        confirm.performClick();
        // A one-slot array, because the lambda can only assign into an effectively final holder.
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("tab", 0));
        // The newest order's content lists the item names with their counts.
        assertTrue(new HttpHelper(act).getOrderList(App.getInstance().getClient()).getData().get(0)
                .getContent().startsWith("多功能清洁剂 x2，管道疏通剂 x1"));
    }

    @Test
    public void focusItemStartsInTheCartAndPullDownReloads() throws Exception {
        Master m = master();
        // Item [1] of the master is id 104, which shows in row 3 and starts in the cart with a
        // count of 1.
        open(m, m.getShopItems()[1]);
        assertEquals(1, shop.shopCart.size());
        assertEquals(104, shop.shopCart.get(0).getId());
        assertEquals("1", text(row(3), R.id.item_count));
        View cost = act.findViewById(R.id.master_shop_cost);
        assertEquals("¥19.80", text(cost, R.id.money_pay));
        assertEquals(View.VISIBLE, cost.getVisibility());
        assertTrue(act.findViewById(R.id.menu_special).isEnabled());

        // The old array reference is kept, so the reload is seen when mShopItems becomes a new
        // array.
        ShopItem[] loaded = shop.mShopItems;
        shop.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shop.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
        TestServer.await(() -> shop.mShopItems != loaded && !act.isLoading());
        assertEquals(6, shop.getListView().getAdapter().getCount());
        // The cart keeps its item and count on the fresh list
        assertEquals("1", text(row(3), R.id.item_count));
        click(3, R.id.item_add);
        // The cart still holds one entry, now with a count of 2: 2 × 19.80 = 39.60.
        assertEquals(1, shop.shopCart.size());
        assertEquals("¥39.60", text(cost, R.id.money_pay));
    }

    @Test
    public void leavingBeforeTheItemsComeKeepsTheDetails() throws Exception {
        details(master());
        act.findViewById(R.id.menu_special).performClick();
        FragmentManager fm = act.getSupportFragmentManager();
        // Adds the list fragment at once, so the pop below removes it before the server answers.
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        TestServer.await(() -> !act.isLoading());
        // The late answer does not replace the details screen.
        assertTrue(fm.findFragmentById(R.id.main_fragment) instanceof MasterDetailFragment);
    }

    @Test
    public void serverDownShowsTheNetworkError() throws Exception {
        Master m = master();
        // The server is stopped only after the master was fetched, so the items request is what
        // fails.
        TestServer.stop();
        open(m, null);
        assertEquals(act.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop.getListView().getAdapter().getCount());
        // A skill cell with no items loaded
        act.findViewById(R.id.actionbar_icon_right).performClick();
        settle();
        ((GridLayout) act.findViewById(R.id.shop_filter_grid)).getChildAt(1).performClick();
        settle();
        // Filtering an empty list by a category still leaves it empty.
        assertEquals(0, shop.getListView().getAdapter().getCount());
    }
}
