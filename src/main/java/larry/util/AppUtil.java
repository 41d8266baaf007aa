package larry.util;

import android.os.AsyncTask;

public class AppUtil {

    /**
     * Runs the task on AsyncTask's own serial executor, so answers come back in the order the
     * tasks were started.
     */
    @SafeVarargs
    public static <Params> void startTask(AsyncTask<Params, ?, ?> task, Params... params) {
        task.execute(params);
    }
}
