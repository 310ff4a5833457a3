/*
 * Declares the Room database over the search history and app tables at schema version 2, with one
 * DAO accessor for each; YzjRoomDatabase_Impl supplies the accessors and the open helper.
 */
package com.galvonex.room.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.galvonex.room.appcenter.AppDao;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.search.SearchHistory;
import com.galvonex.room.search.SearchHistoryDao;

@Database(entities = {SearchHistory.class, AppEntity.class}, version = 2, exportSchema = true)
public abstract class YzjRoomDatabase extends RoomDatabase {
    //搜索
    public abstract SearchHistoryDao searchHistoryDao();

    //应用中心
    public abstract AppDao appDao();
}
