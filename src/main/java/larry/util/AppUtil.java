package larry.util;

import android.os.AsyncTask;

public class AppUtil {

    /**
     * Runs the task on the shared thread pool, so tasks don't wait for each other.
     */
    @SafeVarargs
    public static <Params> void startTask(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
