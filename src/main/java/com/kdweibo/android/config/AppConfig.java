package com.kdweibo.android.config;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.foundation.YzjFoundationConstants;

public final class AppConfig {

    /** Suffix of an outer contact's person id. */
    public static final String OUTER_ENDING = YzjFoundationConstants.OUTER_ENDING;

    /** Suffix of the id of a group with outer members. */
    public static final String GROUP_ID_SUFFIX = "_ext";

    private AppConfig() {
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(Me.get().id);
    }
}
