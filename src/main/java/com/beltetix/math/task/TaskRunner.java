/*
 * Runs tasks either on the shared AsyncTask thread pool or on the main thread through one Handler
 * bound to the main looper.
 */
package com.beltetix.math.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskRunner
{
    private static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void cancel(BaseTask task)
    {
        // Only pending main-thread posts of this task are removed; a task already passed to
        // execute keeps running.
        mainHandler.removeCallbacks(task);
    }

    public static void execute(BaseTask task)
    {
        executor.execute(task);
    }

    public static void post(BaseTask task)
    {
        // A zero delay queues the task behind messages already waiting on the main looper.
        mainHandler.postDelayed(task, 0L);
    }

    public static void postDelayed(BaseTask task, int delayMillis)
    {
        mainHandler.postDelayed(task, delayMillis);
    }
}
