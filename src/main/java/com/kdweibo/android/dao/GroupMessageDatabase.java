package com.kdweibo.android.dao;

import com.dornemex.eas.eclite.cache.ReplyMsgStore;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.MainStoreDatabase;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.context.AppContextProvider;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the message database of one group of the signed-in user, with the group stores' tables.
 */
public class GroupMessageDatabase {

    private static final Store[] STORES = {ReplyMsgStore.DUMY};
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    /**
     * Returns the group's database, the same instance on every call. When create is false and the
     * group has no database yet, null is returned.
     */
    public static synchronized SQLiteDatabase getDatabase(String groupId, boolean create) {
        File file = AppContextProvider.getAppContext().getDatabasePath("xt-msg-" + Me.get().id + "-" + groupId + ".db");
        SQLiteDatabase database = OPEN.get(file.getPath());
        if (database == null) {
            if (!create && !file.exists()) {
                return null;
            }
            database = MainStoreDatabase.open(file, STORES);
            OPEN.put(file.getPath(), database);
        }
        return database;
    }
}
