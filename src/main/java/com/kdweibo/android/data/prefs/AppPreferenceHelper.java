package com.kdweibo.android.data.prefs;

/** Settings of the app itself (the store of PreferenceHelper.getInstance()). */
public final class AppPreferenceHelper {

    private AppPreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return PreferenceHelper.getInstance();
    }

    public static void saveHeadCase(String json) {
        getInstance().putString("head_case", json);
    }
}
