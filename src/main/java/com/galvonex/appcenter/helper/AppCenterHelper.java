package com.galvonex.appcenter.helper;

import android.app.Activity;

import com.galvonex.newappcenter.ui.search.AppSearchActivity;

/**
 * Helpers of the older app list.
 */
public class AppCenterHelper {

    /** The search button of the older list opens the app search screen. */
    public static void onSearchClick(Activity activity) {
        AppSearchActivity.Launcher.start(activity);
    }
}
