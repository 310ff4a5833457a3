/*
 * Keeps person records in one SQLite table and reads them back by id or by wbUserId, using one IN
 * query per lookup. savePersons writes a whole batch in one transaction and replaces rows that
 * have the same id. The wbUserId getters prefer or filter out persons whose id ends with
 * AppConfig.OUTER_ENDING. An optional ordering step re-sorts the query results to follow the
 * caller's key list.
 */
package com.kdweibo.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.context.AppContextProvider;
import com.kdweibo.android.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local person store (SQLite), keyed by person id; outer contacts' ids end with
 * AppConfig.OUTER_ENDING. Filled by AppNavigationUtil.syncPersonsIntoDb and PersonDetailLoader.
 */
public class PersonDaoManager {

    private static final String TABLE = "persons";
    /**
     * query reads the cursor by position, so this order must match the index order used when
     * building PersonDetail.
     */
    private static final String[] COLUMNS = {"id", "wbUserId", "oid", "name", "photoUrl", "department", "jobTitle", "remark"};
    /**
     * The instance is replaced when the application context object changes, so the field is read
     * and written only under the class lock.
     */
    private static volatile PersonDaoManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private PersonDaoManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "yzj-persons.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE persons (id TEXT PRIMARY KEY, wbUserId TEXT, oid TEXT, name TEXT,"
                        + " photoUrl TEXT, department TEXT, jobTitle TEXT, remark TEXT)");
                // The wbUserId lookups filter on this column, so it gets an index; lookups by id
                // use the primary key.
                db.execSQL("CREATE INDEX persons_wbUserId ON persons(wbUserId)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One store per application (a new application, as in each test run, opens its own). */
    public static PersonDaoManager getInstance() {
        Context app = AppContextProvider.getAppContext();
        synchronized (PersonDaoManager.class) {
            // The contexts are compared by identity. Any other application context object opens a
            // fresh helper on the same file name.
            if (instance == null || instance.context != app) {
                instance = new PersonDaoManager(app);
            }
            return instance;
        }
    }

    /** Stores (or replaces) the persons by id. */
    public void savePersons(List<? extends PersonDetail> persons) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PersonDetail p : persons) {
                // Null entries and persons without an id are skipped, since id is the primary key.
                if (p == null || p.id == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("id", p.id);
                values.put("wbUserId", p.wbUserId);
                values.put("oid", p.oid);
                values.put("name", p.name);
                values.put("photoUrl", p.photoUrl);
                values.put("department", p.department);
                values.put("jobTitle", p.jobTitle);
                values.put("remark", p.remark);
                // On a duplicate id the old row is replaced as a whole. A stored remark therefore
                // becomes null when the new record's remark is null.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // If any insert throws, this line is skipped and endTransaction rolls back the whole
            // batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public PersonDetail getPersonDetail(String id) {
        // A null id yields an empty list without touching the database, so the result is null.
        List<PersonDetail> list = query("id", single(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public PersonDetail getPersonDetailByWbUserId(String wbUserId) {
        List<PersonDetail> list = query("wbUserId", single(wbUserId));
        for (PersonDetail p : list) {
            // Several rows can share a wbUserId. The first one that is not an outer contact wins,
            // and otherwise the first row is returned.
            if (!isOuter(p)) {
                return p;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** The stored persons with these ids; keepOrder puts them in the order of ids. */
    public List<PersonDetail> getPersonDetailsByIds(List<String> ids, boolean keepOrder) {
        List<PersonDetail> list = query("id", ids);
        // Without keepOrder the list comes in whatever order SQLite returns it.
        return keepOrder ? ordered(list, ids, false) : list;
    }

    /**
     * The stored persons with these user ids; outer contacts only when includeOuter, and in the
     * order of ids when keepOrder.
     */
    public List<PersonDetail> getPersonDetailsByWbUserIds(List<String> wbUserIds, boolean includeOuter, boolean keepOrder) {
        List<PersonDetail> list = new ArrayList<>();
        for (PersonDetail p : query("wbUserId", wbUserIds)) {
            if (includeOuter || !isOuter(p)) {
                list.add(p);
            }
        }
        return keepOrder ? ordered(list, wbUserIds, true) : list;
    }

    private static boolean isOuter(PersonDetail p) {
        return p.id != null && p.id.endsWith(AppConfig.OUTER_ENDING);
    }

    private static List<String> single(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            list.add(value);
        }
        return list;
    }

    /**
     * Builds a map with the first row per key, then walks keys in order. Removing each match drops
     * repeated keys and keys with no row. For example, keys [b, a, b, c] with rows for a and b
     * give [b, a].
     */
    private static List<PersonDetail> ordered(List<PersonDetail> list, List<String> keys, boolean byWbUserId) {
        Map<String, PersonDetail> byKey = new HashMap<>();
        for (PersonDetail p : list) {
            String key = byWbUserId ? p.wbUserId : p.id;
            if (!byKey.containsKey(key)) {
                byKey.put(key, p);
            }
        }
        List<PersonDetail> result = new ArrayList<>();
        for (String key : keys) {
            PersonDetail p = byKey.remove(key);
            if (p != null) {
                result.add(p);
            }
        }
        return result;
    }

    private List<PersonDetail> query(String column, List<String> values) {
        List<PersonDetail> result = new ArrayList<>();
        // An empty list returns early. This also avoids building the invalid clause "IN ()".
        if (values == null || values.isEmpty()) {
            return result;
        }
        StringBuilder placeholders = new StringBuilder();
        // Builds one placeholder per value, so three values give "?,?,?" and the values are bound
        // rather than spliced into the SQL.
        for (int i = 0; i < values.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, column + " IN (" + placeholders + ")",
                values.toArray(new String[0]), null, null, null);
        try {
            while (c.moveToNext()) {
                PersonDetail p = new PersonDetail();
                p.id = c.getString(0);
                p.wbUserId = c.getString(1);
                p.oid = c.getString(2);
                p.name = c.getString(3);
                p.photoUrl = c.getString(4);
                p.department = c.getString(5);
                p.jobTitle = c.getString(6);
                p.remark = c.getString(7);
                result.add(p);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return result;
    }
}
