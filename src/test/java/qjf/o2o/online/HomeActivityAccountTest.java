/*
 * Robolectric tests of HomeActivity's account and navigation flows, run against a local TestServer
 * that is started before each test and stopped after it. They drive the UI by clicking views and
 * filling in fields, then check the started intents, toasts, fragments and the client held by App.
 * Server replies arrive off the main thread, so steps that depend on them poll with
 * TestServer.await instead of asserting at once. dialog() idles the main looper first, so that
 * pending fragment transactions, such as showing or dismissing a dialog, have run before the
 * lookup.
 */
package qjf.o2o.online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qjf.o2o.model.Client;
import qjf.o2o.model.Order;
import qjf.o2o.model.Skill;
import qjf.o2o.model.WorkingMaster;
import qjf.o2o.online.fragment.AccountBindFragment;
import qjf.o2o.online.fragment.OrderListFragment;
import qjf.o2o.online.fragment.QuitDialogFragment;
import qjf.o2o.online.net.HttpHelper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeActivityAccountTest {
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // setup() runs the full create, start and resume sequence, so the home screen's views
        // exist before every test.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Returns the fragment tagged "dialog", or null once it has been dismissed; callers cast it to
     * the type they expect.
     */
    private Object dialog() {
        shadowOf(getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Types the phone into the shown bind dialog and presses bind. */
    private void bind(String phone) {
        // Works on the bind dialog's own view, because its fields live in the dialog and not in
        // the activity layout.
        View v = ((AccountBindFragment) dialog()).getView();
        ((EditText) v.findViewById(R.id.bind_phone)).setText(phone);
        v.findViewById(R.id.bind_ok).performClick();
    }

    private Intent awaitStarted() {
        final Intent[] it = new Intent[1];
        // Polls until an activity start has been recorded; the one-element array lets the lambda
        // hand back the intent it found.
        TestServer.await(() -> (it[0] = shadowOf(home).getNextStartedActivity()) != null);
        return it[0];
    }

    @Test
    public void accountMenuRowsAndBind() {
        TextView phone = (TextView) home.findViewById(R.id.account_phone);
        // No client is bound yet, so the phone row holds the placeholder text instead of a number.
        assertEquals("未绑定", phone.getText().toString());
        int[] rows = {R.id.account_contact, R.id.account_feedback, R.id.account_help, R.id.account_about};
        int[] types = {R.string.settings_contact, R.string.settings_feedback, R.string.settings_help, R.string.settings_about};
        // Each row must start MeActivity with its own settings string id as the int extra "type".
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent it = shadowOf(home).getNextStartedActivity();
            assertEquals(MeActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(types[i], it.getIntExtra("type", -1));
        }
        home.findViewById(R.id.account_bind).performClick();
        // Blank input trims to nothing, so a toast appears and the dialog stays open.
        bind("  ");
        assertEquals(home.getString(R.string.bind_phone_empty), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog());
        bind("13900001111");
        // Waits for the bind reply to set a nonzero uid before checking that the dialog has closed
        // and the bound phone is shown.
        TestServer.await(() -> App.getInstance().getClient().getUid() != 0);
        assertNull(dialog());
        assertEquals("13900001111", phone.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.account_bind).getVisibility());
        // A bind started from the account menu has no pending action to resume, so no activity
        // starts.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bindResumesTheActionAndKeepsTheUid() {
        // Opening chat while unbound asks for a bind first, and completing the bind must then
        // start ChatActivity.
        home.showChat(null);
        bind("13900003333");
        assertEquals(ChatActivity.class.getName(), awaitStarted().getComponent().getClassName());
        long uid = App.getInstance().getClient().getUid();
        // Clears the client so that publishing asks for a bind again; binding the same phone must
        // give back the same uid.
        App.getInstance().setClient(new Client());
        home.findViewById(R.id.home_bottom_publish).performClick();
        bind("13900003333");
        assertEquals(OrderActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(uid, App.getInstance().getClient().getUid());
    }

    @Test
    public void quitDialogCancelKeepsConfirmFinishes() {
        // Pressing back shows the quit dialog instead of leaving.
        home.onBackPressed();
        ((AlertDialog) ((QuitDialogFragment) dialog()).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(dialog());
        // Cancel closes only the dialog, and the activity keeps running.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ((QuitDialogFragment) dialog()).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the quit callback run before the test checks that the activity is finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void publishPicksASkillAndShowsTheOrderList() {
        // Binds through the server directly rather than through the dialog, then waits until the
        // home data holds skills.
        TestServer.bind("13900004444");
        TestServer.await(() -> App.getInstance().getHome().getSkills().length > 0);
        home.findViewById(R.id.home_bottom_publish).performClick();
        // Publish starts OrderActivity for a result, so the test builds that activity from the
        // same intent and sets its caller.
        Intent it = shadowOf(home).getNextStartedActivityForResult().intent;
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, it).setup().get();
        shadowOf(order).setCallingActivity(new ComponentName(home, HomeActivity.class));
        // Index 1 matches the spinner selection below, so the skill checked later is the one that
        // was chosen.
        Skill skill = App.getInstance().getHome().getSkills()[1];
        Spinner spinner = (Spinner) order.findViewById(R.id.order_skill);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        spinner.setSelection(1);
        // Each submit with a required field missing shows that field's own toast, and the content
        // is checked before the address.
        order.findViewById(R.id.menu_special).performClick();
        assertEquals(order.getString(R.string.order_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.order_content)).setText("空调不制冷");
        order.findViewById(R.id.menu_special).performClick();
        assertEquals(order.getString(R.string.order_address_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.order_address)).setText("朝阳路1号");
        order.findViewById(R.id.menu_special).performClick();
        TestServer.await(order::isFinishing);
        // 201 is the result code the order screen sets after publishing; HomeActivity is given the
        // same code below.
        assertEquals(201, shadowOf(order).getResultCode());

        // Reads the newest order straight from the server; every master offered for it must have
        // the chosen skill.
        Order placed = new HttpHelper(home).getOrderList(App.getInstance().getClient()).getData().get(0);
        assertEquals("空调不制冷", placed.getContent());
        assertFalse(placed.getMasters().isEmpty());
        for (WorkingMaster m : placed.getMasters()) {
            assertTrue(java.util.Arrays.stream(m.getSkills()).anyMatch(s -> s.getId() == skill.getId()));
        }
        // Passing 201 back must switch the home screen to the order list and check that list's
        // tab.
        shadowOf(home).receiveResult(it, 201, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof OrderListFragment);
        assertEquals(R.id.home_bottom_2, ((RadioGroup) home.findViewById(R.id.home_bottom)).getCheckedRadioButtonId());
    }

    @Test
    public void chatListShowsContactsOrTheEmptyText() {
        TestServer.bind("13900005555");
        home.findViewById(R.id.home_bottom_3).performClick();
        // The chat tab is expected to start ChatActivity here without showing a bind dialog.
        Intent it = shadowOf(home).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, it).setup();
        ChatActivity chat = controller.get();
        // There are no contacts yet, so the empty text shows.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_empty).getVisibility());
        // Back from another screen: still one action bar
        controller.pause().stop().restart().start().resume();
        // Going through stop and restart must not add a second action bar.
        assertEquals(1, ((ViewGroup) chat.findViewById(R.id.actionbar_content)).getChildCount());

        User user = new User();
        user.setUsername("m1001");
        user.setNick("张建国");
        // Adds a contact to the app's list, then builds a fresh ChatActivity so that its list
        // reads the contact.
        App.getInstance().getContactList().put("m1001", user);
        chat = Robolectric.buildActivity(ChatActivity.class, it).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(View.GONE, chat.findViewById(R.id.chat_empty).getVisibility());
        // Builds the first row through the adapter directly and checks that it shows the contact's
        // nickname.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张建国", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Clicking the row must open the chat library's conversation screen, with the contact's
        // user name and nickname as extras.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.easemob.chatuidemo.activity.ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1001", open.getStringExtra("userId"));
        assertEquals("张建国", open.getStringExtra("userName"));
    }
}
