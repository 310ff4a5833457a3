/*
 * Process-wide holder that lazily builds one Room database per personId and hands out its DAOs.
 * init must run before the first DAO or database access, because the build reads the stored
 * application and personId. getDatabase uses double-checked locking on a volatile field. reset
 * lets a later init take effect on the next access.
 */
package com.galvonex.room.base

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory
import com.galvonex.log.AppLogger
import com.galvonex.room.appcenter.AppDao
import com.galvonex.room.search.SearchHistoryDao

object YzjRoomHolder {

    private lateinit var application: Application
    @Volatile
    private var database: YzjRoomDatabase? = null
    /**
     * Read only when building, so a new value from init applies after reset or before the first
     * build.
     */
    private var personId: String = ""

    @JvmStatic
    fun init(context: Application, personId: String) {
        application = context
        this.personId = personId
    }

    @JvmStatic
    fun getSearchDao(): SearchHistoryDao {
        return getDatabase().searchHistoryDao()
    }

    @JvmStatic
    fun getAppDao(): AppDao {
        return getDatabase().appDao()
    }

    @JvmStatic
    fun getDatabase(): YzjRoomDatabase {
        // The fast path reads the volatile field once without taking the lock.
        val current = database
        if (current != null) {
            return current
        }
        return synchronized(this) {
            // Checking again inside the lock means two threads that both passed the fast path
            // still build only one instance.
            database ?: buildDatabase().also { database = it }
        }
    }

    private fun buildDatabase(): YzjRoomDatabase {
        // Example: personId u1 gives yzj-room-u1.db, a separate file per user.
        val dbName = "yzj-room-$personId.db"
        AppLogger.f("YzjRoomManager", "YzjRoomDatabase instance onCreate dbName = $dbName")
        // With no matching migration, a schema version change drops and recreates the tables
        // rather than failing to open.
        return Room.databaseBuilder(
            application.applicationContext,
            YzjRoomDatabase::class.java, dbName
        )
            .openHelperFactory(WCDBOpenHelperFactory())
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            //允许主线程执行查询操作
            .allowMainThreadQueries()
            .build()
    }

    /**
     * 重置数据库实例，下次访问时重新创建
     */
    @JvmStatic
    fun reset() {
        // The open database is closed and dropped; the next access builds a database named from the
        // current personId.
        database?.close()
        database = null
    }
}
