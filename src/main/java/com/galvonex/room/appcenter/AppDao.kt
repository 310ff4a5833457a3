/*
 * Room data access for the apps table: reads return an observable list ordered by seq, and writes
 * either replace rows by primary key or empty the table.
 */
package com.galvonex.room.appcenter

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface AppDao {

    @Query("SELECT * FROM apps ORDER BY seq ASC")
    fun getApps(): LiveData<List<AppEntity>>

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(apps: List<AppEntity>)

    @Query("DELETE FROM apps")
    fun deleteAll()

    @Query("DELETE FROM apps")
    fun clearApps()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateApp(app: AppEntity)

    /**
     * 在同一个事务中先清空再插入全部数据
     */
    @Transaction
    fun replaceAll(appList: List<AppEntity>) {
        // Clearing first removes rows whose keys are absent from appList, which REPLACE alone
        // would keep; @Transaction makes the delete and insert commit together.
        deleteAll()
        insertAll(appList)
    }

    /**
     * Returns null when no row has this appId.
     */
    @Query("SELECT * FROM apps WHERE appId = :appId")
    fun findByAppId(appId: String): AppEntity?
}
