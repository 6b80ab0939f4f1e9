/*
 * AsyncTask base whose start runs the task on the shared thread pool and calls onTaskFinished on
 * the main thread after onPostExecute.
 */
package com.quavorio.gameguardian.utils;

import android.os.AsyncTask;

public abstract class BaseAsyncTask extends AsyncTask {

    protected void onTaskFinished() {
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        onTaskFinished();
    }

    public void start() {
        executeOnPool();
    }

    public void executeOnPool() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        cancel(true);
    }

}
