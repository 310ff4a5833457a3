package com.dornemex.emp.config.account;

import android.content.Context;
import android.content.res.Resources;

import com.ccwy.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.kdweibo.android.data.prefs.UserPrefs;

/**
 * The signed-in account. Sign-in itself is not part of this program: signIn takes the account that
 * ships with the app (res/values/shell_core.xml) and makes it the current user.
 */
public final class AccountConfig {

    private static final AccountConfig INSTANCE = new AccountConfig();

    private AccountConfig() {
    }

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    public void signIn(Context context) {
        Resources res = context.getResources();
        Me me = Me.get();
        me.id = res.getString(R.string.account_person_id);
        me.openId = res.getString(R.string.account_open_id);
        me.open_eid = res.getString(R.string.account_eid);
        me.name = res.getString(R.string.account_name);
        me.currentCompanyName = res.getString(R.string.account_company);
        me.setAdmin(res.getBoolean(R.bool.account_is_admin));
        UserPrefs.setAccount(res.getString(R.string.account_login));
        UserPrefs.setPhone(res.getString(R.string.account_phone));
        UserPrefs.setAppAdmin(res.getBoolean(R.bool.account_is_app_admin));
    }

    /** Key of the account's local data: enterprise and person. */
    public String getAccountKey() {
        return Me.get().open_eid + "_" + Me.get().id;
    }
}
