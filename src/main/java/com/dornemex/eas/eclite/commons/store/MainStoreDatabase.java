package com.dornemex.eas.eclite.commons.store;

import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.context.AppContextProvider;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the signed-in user's main store database, with the main stores' tables created.
 */
public class MainStoreDatabase {

    private static final Store[] STORES = {TagRingCacheItem.DUMY};
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    /** The same open database for every call while the user (and so the file) stays the same. */
    public static synchronized SQLiteDatabase getDatabase() {
        File file = AppContextProvider.getAppContext().getDatabasePath("xt-store-" + Me.get().id + ".db");
        SQLiteDatabase database = OPEN.get(file.getPath());
        if (database == null) {
            database = open(file, STORES);
            OPEN.put(file.getPath(), database);
        }
        return database;
    }

    /** Opens or creates the file; a new file (version 0) gets the tables of the given stores. */
    public static SQLiteDatabase open(File file, Store[] stores) {
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file.getPath());
        if (database.getVersion() == 0) {
            for (Store store : stores) {
                store.createTable(database);
            }
            database.setVersion(1);
        }
        return database;
    }
}
