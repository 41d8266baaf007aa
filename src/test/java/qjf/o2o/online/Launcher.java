/*
 * Starts the test server, hands one location fix to the app's location client, builds
 * HomeActivity, and waits until the home data has skills and the activity has stopped loading. It
 * then draws the window's decor view into a bitmap saved as target/home.png, and prints each
 * non-empty visible text found by walking the view tree from the root. The server is stopped in a
 * finally block, so the port is released even when a wait times out.
 */
package qjf.o2o.online;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): the backend stand-in, one location fix, HomeActivity, then a picture of the
 * screen in target/home.png and a line of what it shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        TestServer.start();
        try {
            BDLocation fix = new BDLocation();
            fix.setLatitude(39.96);
            fix.setLongitude(116.38);
            fix.setRadius(30);
            fix.setCityCode("131");
            // The fix is reported before the activity is built, so HomeActivity starts with a
            // location already known to the app.
            App.getInstance().getLocationClient().report(fix);
            final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestServer.await(() -> App.getInstance().getHome().getSkills().length > 0 && !activity.isLoading());
            View screen = activity.getWindow().getDecorView();
            // A view has zero width until its first layout pass, and Bitmap.createBitmap throws
            // for a zero width or height, so the capture waits for layout first.
            TestServer.await(() -> screen.getWidth() > 0);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // mkdirs returns false when target already exists; the result is ignored because only
            // the directory's presence matters to the FileOutputStream below.
            new File("target").mkdirs();
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder shown = new StringBuilder();
            texts(activity.findViewById(R.id.main_fragment).getRootView(), shown);
            System.out.println("target/home.png shows:" + shown);
        } finally {
            TestServer.stop();
        }
    }

    /**
     * Walks the tree depth first in child order and appends " [text]" for each TextView with
     * non-empty text, subclasses such as Button included. A view that is INVISIBLE or GONE cuts
     * off its whole subtree. For a visible layout holding TextViews "A" and "", the output gains "
     * [A]".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
