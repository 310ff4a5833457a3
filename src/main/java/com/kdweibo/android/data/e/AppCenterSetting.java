package com.kdweibo.android.data.e;

import com.kdweibo.android.data.prefs.UserPrefs;

/** App-center settings of the signed-in user. Having app auth is being an app admin. */
public final class AppCenterSetting {

    private AppCenterSetting() {
    }

    public static boolean hasAppAuth() {
        return UserPrefs.isAppAdmin();
    }

    public static void setHasAppAuth(boolean hasAuth) {
        UserPrefs.setAppAdmin(hasAuth);
    }
}
