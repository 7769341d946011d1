package com.ixvolio.utility;

import android.os.AsyncTask;

public class TaskHelper {
    /**
     * Runs the task on the shared thread pool, so it does not wait behind other tasks.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
