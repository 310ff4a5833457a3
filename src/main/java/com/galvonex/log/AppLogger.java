package com.galvonex.log;

import android.util.Log;

/** Log output of the app. */
public final class AppLogger {

    private AppLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Goes to the log file in the full app; here to the log. */
    public static void f(String tag, String msg) {
        Log.i(tag, msg);
    }
}
