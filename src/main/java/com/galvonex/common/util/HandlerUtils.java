/*
 * Hands out one lazily created Handler bound to the main looper, for posting work to the UI
 * thread.
 */
package com.galvonex.common.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {

    private static Handler mainHandler;

    private HandlerUtils() {
    }

    /**
     * Synchronized, so threads making the first call at the same time still create a single
     * handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
