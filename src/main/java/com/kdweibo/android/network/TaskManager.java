/*
 * Runs each task's run method on a cached pool of daemon threads. It then posts onSuccess to the
 * main handler if run returns, or onFail if run throws, passing the same param to whichever
 * callback is posted.
 */
package com.kdweibo.android.network;

import com.galvonex.common.util.HandlerUtils;
import com.kdweibo.android.network.exception.AbsException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work on a background thread, then tells it the outcome on the main thread.
 */
public class TaskManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "task-manager");
        t.setDaemon(true);
        return t;
    });

    public static <T> void runTask(final T param, final Task<T> task) {
        EXECUTOR.execute(() -> {
            try {
                task.run(param);
                // onSuccess is posted only after run has returned normally.
                HandlerUtils.getMainHandler().post(() -> task.onSuccess(param));
            } catch (AbsException e) {
                HandlerUtils.getMainHandler().post(() -> task.onFail(param, e));
            } catch (RuntimeException e) {
                // A RuntimeException is wrapped, so onFail always receives an AbsException
                // whatever went wrong inside run.
                AbsException failure = new AbsException(e);
                HandlerUtils.getMainHandler().post(() -> task.onFail(param, failure));
            }
        });
    }

    public abstract static class Task<T> {

        /** The work, on a background thread. */
        public abstract void run(T param) throws AbsException;

        public abstract void onSuccess(T param);

        public abstract void onFail(T param, AbsException e);
    }
}
