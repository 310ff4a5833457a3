package com.galvonex.foundation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvonex.context.AppContextProvider;

import java.lang.ref.WeakReference;

/** The application and the activity currently in front. */
public final class YzjFoundationEnv {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private YzjFoundationEnv() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Application getApp() {
        return AppContextProvider.getApplication();
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
