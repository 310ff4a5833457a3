package com.kdweibo.android.network;

import android.os.Handler;
import android.os.Looper;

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
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void runTask(final T param, final Task<T> task) {
        EXECUTOR.execute(() -> {
            try {
                task.run(param);
                MAIN.post(() -> task.onSuccess(param));
            } catch (AbsException e) {
                MAIN.post(() -> task.onFail(param, e));
            } catch (RuntimeException e) {
                AbsException failure = new AbsException(e);
                MAIN.post(() -> task.onFail(param, failure));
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
