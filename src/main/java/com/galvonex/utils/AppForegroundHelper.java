/*
 * Process-wide singleton, registered with the Application, that counts started activities to
 * detect the app entering and leaving the foreground. It also weakly holds the most recently
 * created or resumed activity. The count rises in onActivityStarted and falls in
 * onActivityStopped. Listeners hear only the 0→1 and 1→0 transitions, with the activity that
 * caused them. init must run before the first activity starts, since earlier starts are never
 * counted.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (first started activity) and leaves it (last
 * stopped), and knows the activity currently in front.
 */
public final class AppForegroundHelper implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static final AppForegroundHelper INSTANCE = new AppForegroundHelper();

    /**
     * Copy-on-write lets a listener be added during a notification loop without a
     * ConcurrentModificationException. The running loop still sees the list as it was when the
     * loop began.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /**
     * Weak, so a destroyed activity can still be collected even if no later callback clears this
     * reference.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppForegroundHelper() {
    }

    public static AppForegroundHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void addListener(ForegroundListener listener) {
        // Duplicates are skipped by equals, so a listener added twice is still told once per
        // transition.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value. At 0, the check sees 0, the count becomes 1 and
        // listeners fire. A second activity starting sees 1 and fires nothing.
        if (startedCount++ == 0) {
            for (ForegroundListener l : listeners) {
                l.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new value. Going from A to B, B starts (1→2) before A stops
        // (2→1), so no background is reported. Only the final stop reaching 0 reports it.
        if (--startedCount == 0) {
            for (ForegroundListener l : listeners) {
                l.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so destroying a background
        // activity keeps the front one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
