/*
 * Reads and writes fixed keys in the signed-in user's settings file. Each call fetches
 * PreferenceHelper.getUserPrefs() anew, so values follow whichever user is signed in at that
 * moment. isAdmin and isAdminUser return the same stored flag as isAppAdmin.
 */
package com.kdweibo.android.data.prefs;

/** Settings of the signed-in user (the store of PreferenceHelper.getUserPrefs()). */
public final class UserPrefs {

    private static final String APP_ADMIN = "app_admin";

    private UserPrefs() {
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getUserPrefs();
    }

    public static String getAccount() {
        // A missing account or phone reads as an empty string, never null.
        return prefs().getString("account", "");
    }

    public static void setAccount(String account) {
        prefs().putString("account", account);
    }

    public static String getPhone() {
        return prefs().getString("phone", "");
    }

    public static void setPhone(String phone) {
        prefs().putString("phone", phone);
    }

    /** Whether the user is an app admin (may manage the app center). */
    public static boolean isAppAdmin() {
        // Reads false until setAppAdmin stores a value.
        return prefs().getBoolean(APP_ADMIN);
    }

    public static void setAppAdmin(boolean admin) {
        prefs().putBoolean(APP_ADMIN, admin);
    }

    public static boolean isAdmin() {
        return isAppAdmin();
    }

    public static boolean isAdminUser() {
        return isAppAdmin();
    }

    public static long getAppAdminChangeTime() {
        return prefs().getLong("app_admin_change_time");
    }

    public static void setAppAdminChangeTime(long time) {
        prefs().putLong("app_admin_change_time", time);
    }

    public static boolean isShowMyFileGuide() {
        // Defaults to true, so the guide shows until it is set false.
        return prefs().getBoolean("show_my_file_guide", true);
    }

    public static void setShowMyFileGuide(boolean show) {
        prefs().putBoolean("show_my_file_guide", show);
    }
}
