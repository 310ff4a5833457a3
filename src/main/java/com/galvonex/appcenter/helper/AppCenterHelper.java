package com.galvonex.appcenter.helper;

import android.app.Activity;

import com.galvonex.newappcenter.ui.search.AppSearchActivity;
import com.kdweibo.android.util.TrackUtil;

/**
 * Helpers of the older app list.
 */
public class AppCenterHelper {

    /** The search button of the older list opens the app search screen. */
    public static void onSearchClick(Activity activity) {
        TrackUtil.trace("app_search_open");
        AppSearchActivity.Launcher.start(activity);
    }
}
