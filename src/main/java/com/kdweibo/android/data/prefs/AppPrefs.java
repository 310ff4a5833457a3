package com.kdweibo.android.data.prefs;

/** Settings of the app itself (the store of PreferenceHelper.getInstance()). */
public final class AppPrefs {

    private AppPrefs() {
    }

    public static PreferenceHelper getInstance() {
        return PreferenceHelper.getInstance();
    }

    /** Whether the signed-in user manages the app center; the same flag as UserPrefs.isAppAdmin(). */
    public static boolean isManager() {
        return UserPrefs.isAppAdmin();
    }

    public static boolean isShowMyFileTmp() {
        return getInstance().getBoolean("show_my_file_tmp", true);
    }

    public static void setShowMyFileTmp(boolean show) {
        getInstance().putBoolean("show_my_file_tmp", show);
    }
}
