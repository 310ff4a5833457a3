/*
 * Maps tag ids to calendar ids in the main store database. update writes by tagId,
 * getCalendarIdByTagId reads a tag's calendar id, deleteByTagId removes a tag's rows, and
 * deleteMore trims the table by _id. The tagId index is not unique, so one row per tag holds only
 * because update tries an update before inserting.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.MainStoreDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

public class TagRingCacheItem
        extends Store {

    private static final long serialVersionUID = 1L;
    public final static TagRingCacheItem DUMY = new TagRingCacheItem();

    public static void deleteByTagId(String tagId) {
        MainStoreDatabase.getDatabase().delete("TagRingCacheItem", "tagId=?", new String[]{tagId});
    }

    /**
     * Returns 0 when moreCount is below 1 or when fewer groups than moreCount exist; otherwise it
     * returns the number of deleted rows. For example, if the query yields _id 1 and 4 for
     * moreCount 2, every row with _id above 4 is deleted.
     */
    public static int deleteMore(int moreCount) {
        if (moreCount < 1) return 0;
        // Rows beyond the last of the first moreCount grouped entries are deleted
        String sql = "select _id from TagRingCacheItem group by tagId order by _id asc limit " + moreCount;
        SQLiteDatabase database = MainStoreDatabase.getDatabase();
        Cursor c = database.rawQuery(sql, null);
        String lastKeptId = null;
        if (c != null) {
            if (c.getCount() == moreCount && c.moveToLast()) {
                lastKeptId = c.getString(0);
            }
            c.close();
        }
        if (lastKeptId != null) {
            return MainStoreDatabase.getDatabase().delete("TagRingCacheItem", "_id>?", new String[]{lastKeptId});
        }
        return 0;
    }

    public static String getCalendarIdByTagId(String tagId) {
        // Only the first matching row is read; null is returned when the tag has no row.
        Cursor c = MainStoreDatabase.getDatabase().query("TagRingCacheItem", null, "tagId=?", new String[]{tagId}, null, null, null);
        String ret = null;
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getString(c.getColumnIndex("calendarId"));
            }
            c.close();
        }
        return ret;
    }


    /**
     * Returns the updated row count, or else the inserted row id cast to int, which is -1 if the
     * insert fails.
     */
    public static int update(String tagId, String calendarId) {
        ContentValues values = new ContentValues();
        values.put("tagId", tagId);
        values.put("calendarId", calendarId);
        int rows = MainStoreDatabase.getDatabase().update("TagRingCacheItem", values, "tagId=?", new String[]{tagId});
        if (rows > 0) {
            return rows;
        }
        return (int) MainStoreDatabase.getDatabase().insert("TagRingCacheItem", "", values);
    }

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagRingCacheItem "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",tagId VARCHAR "
                + ",calendarId VARCHAR )";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE INDEX TagRingCacheItemGI ON TagRingCacheItem (tagId);";
    }
}
