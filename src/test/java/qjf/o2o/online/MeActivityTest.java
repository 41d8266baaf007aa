/*
 * Checks the pages MeActivity builds from the string resource id passed as the "type" extra. They
 * are a contact pager with a dialling phone row, feedback that needs text and a reachable server,
 * help and about texts, and an empty container for an id it does not handle. No @Before starts the
 * server, so the feedback test first sends with nothing listening. tearDown's stop does nothing
 * when the server was never started.
 */
package qjf.o2o.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeActivityTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static MeActivity open(int id) {
        Intent it = new Intent(App.getInstance(), MeActivity.class).putExtra("type", id);
        return Robolectric.buildActivity(MeActivity.class, it).setup().get();
    }

    /** The fragment's view, inside the support library's NoSaveStateFrameLayout. */
    private static View page(MeActivity me) {
        return ((ViewGroup) ((ViewGroup) me.findViewById(R.id.main_fragment)).getChildAt(0)).getChildAt(0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void contactPagesAndThePhoneDials() {
        MeActivity me = open(R.string.settings_contact);
        assertEquals(me.getString(R.string.settings_contact), me.getTitle());
        assertEquals(View.GONE, me.findViewById(R.id.menu_bottom).getVisibility());
        ViewPager pager = (ViewPager) page(me);
        // Three contact pages. The first is the phone row, and clicking it starts ACTION_DIAL,
        // which opens the dialer, rather than the ACTION_CALL used for masters.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(me.getString(R.string.contact_phone), text(pager.getChildAt(0)));
        pager.getChildAt(0).performClick();
        Intent dial = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // Jumping without smooth scroll moves to the third page at once; the address text is then
        // expected on the last child the pager holds.
        pager.setCurrentItem(2, false);
        assertEquals(me.getString(R.string.contact_address), text(pager.getChildAt(pager.getChildCount() - 1)));
    }

    @Test
    public void feedbackRefusesEmptyReportsServerDownThenSends() throws Exception {
        MeActivity me = open(R.string.settings_feedback);
        assertEquals(View.GONE, me.findViewById(R.id.menu_left).getVisibility());
        View send = me.findViewById(R.id.menu_special);
        // An empty message is refused before any request, so the toast is checked without waiting.
        send.performClick();
        assertEquals(me.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) page(me)).setText("希望增加夜间服务");
        send.performClick();
        // The server is not running yet, so this send fails: the error toast shows and the
        // activity stays open.
        TestServer.await(() -> !me.isLoading());
        assertEquals(me.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertFalse(me.isFinishing());
        TestServer.start();
        send.performClick();
        TestServer.await(me::isFinishing);
        assertEquals(me.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAboutAndAnUnknownId() {
        MeActivity me = open(R.string.settings_help);
        assertEquals(me.getString(R.string.help), text(page(me)));
        assertEquals(me.getString(R.string.settings_help), me.getTitle());
        assertEquals(me.getString(R.string.app_name) + "\n版本 1.0", text(page(open(R.string.settings_about))));
        // R.string.help is not a page type, so nothing is added to main_fragment.
        assertEquals(0, ((ViewGroup) open(R.string.help).findViewById(R.id.main_fragment)).getChildCount());
    }
}
