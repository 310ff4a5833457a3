package com.kdweibo.android.data.prefs.account;

import com.kdweibo.android.data.prefs.PreferenceHelper;

/** The signed-in account's password, as sign-in saved it ("" when it saved none, as the sign-in stand-in does). */
public final class PasswordStore {

    private PasswordStore() {
    }

    public static String getPassword() {
        return PreferenceHelper.getUserPrefs().getString("password", "");
    }
}
