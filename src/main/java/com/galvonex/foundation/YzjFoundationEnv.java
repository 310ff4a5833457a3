/*
 * Static shortcuts: getApp returns what AppContextProvider.init stored, or null before that.
 * getCurrentActivity asks AppForegroundHelper for the Activity it reports in front.
 */
package com.galvonex.foundation;

import android.app.Activity;
import android.app.Application;

import com.galvonex.context.AppContextProvider;
import com.galvonex.utils.AppForegroundHelper;

/** The application and the activity currently in front. */
public final class YzjFoundationEnv {

    private YzjFoundationEnv() {
    }

    public static Application getApp() {
        return AppContextProvider.getApplication();
    }

    public static Activity getCurrentActivity() {
        return AppForegroundHelper.getInstance().getCurrentActivity();
    }
}
