/*
 * Sends every tracking call to the Android info log under the TrackUtil tag; traceEvent writes
 * "event: value", the other two log the event alone.
 */
package com.kdweibo.android.util;

import android.util.Log;

/** Tracking stand-in: every event goes to the log. */
public final class TrackUtil {

    private static final String TAG = "TrackUtil";

    private TrackUtil() {
    }

    public static void trace(String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(String event) {
        Log.i(TAG, event);
    }

    public static void traceEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }
}
