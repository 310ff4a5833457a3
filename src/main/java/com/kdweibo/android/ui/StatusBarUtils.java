package com.kdweibo.android.ui;

import android.app.Activity;
import android.content.res.Resources;

/** Measures of the system status bar. */
public class StatusBarUtils {

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
