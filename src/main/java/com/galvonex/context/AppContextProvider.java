/*
 * Keeps the Application passed to init in one static field. The four getters differ only in name
 * and declared type, and all of them return null until init runs; a later init replaces the stored
 * application.
 */
package com.galvonex.context;

import android.app.Application;
import android.content.Context;

/** The application context, set once when the Application starts. */
public final class AppContextProvider {

    private static Application application;

    private AppContextProvider() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
