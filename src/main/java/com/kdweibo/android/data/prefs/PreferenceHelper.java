/*
 * Each instance wraps one named SharedPreferences file, and the three factories differ only in
 * that name. The user and company names embed Me's id or open_eid as read at the moment the
 * factory is called. Each getter and setter looks the file up again through the application
 * context. The setters use apply, so the in-memory value changes at once while the disk write
 * happens in the background.
 */
package com.kdweibo.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.context.AppContextProvider;

/**
 * A store of settings on SharedPreferences: the app's own (getInstance), the signed-in user's
 * (getUserPrefs) and the user's company's (getCompanyPrefs).
 */
public class PreferenceHelper {

    private final String name;

    protected PreferenceHelper(String name) {
        this.name = name;
    }

    public static PreferenceHelper getInstance() {
        return new PreferenceHelper("yzj_app");
    }

    public static PreferenceHelper getUserPrefs() {
        // A different signed-in id gives a different file, so each user's settings stay apart.
        return new PreferenceHelper("yzj_user_" + Me.get().id);
    }

    public static PreferenceHelper getCompanyPrefs() {
        return new PreferenceHelper("yzj_company_" + Me.get().open_eid);
    }

    private SharedPreferences prefs() {
        return AppContextProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, as does a missing long or a false boolean in the getters
        // below.
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
