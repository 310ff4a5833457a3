package com.kdweibo.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of light (hybrid) apps on this device, one store per app id.
 */
public class HybridStorageDataHelper {

    private final Context context;

    public HybridStorageDataHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences store(String appId) {
        return context.getSharedPreferences("hybrid_storage_" + appId, Context.MODE_PRIVATE);
    }

    /** Returns whether the value was written. */
    public boolean put(String appId, String key, String value) {
        return store(appId).edit().putString(key, value).commit();
    }

    public void remove(String appId, String key) {
        store(appId).edit().remove(key).commit();
    }
}
