/*
 * Passes error messages through to Android's log under the caller's tag.
 */
package larry.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
