package com.dornemex.emp.shell.config;

import com.kdweibo.android.data.prefs.PreferenceHelper;

/** Shell settings of the signed-in user. */
public final class ShellSPConfigModule {

    private static final ShellSPConfigModule INSTANCE = new ShellSPConfigModule();

    private ShellSPConfigModule() {
    }

    public static ShellSPConfigModule getInstance() {
        return INSTANCE;
    }

    /** When the cached app list was last fetched ("" before the first fetch). */
    public String getAppListUpdateTime() {
        return PreferenceHelper.getUserPrefs().getString("app_list_update_time", "");
    }

    public void setAppListUpdateTime(String time) {
        PreferenceHelper.getUserPrefs().putString("app_list_update_time", time);
    }
}
