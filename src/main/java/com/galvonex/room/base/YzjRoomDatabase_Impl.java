/*
 * Implements YzjRoomDatabase: it hands out one lazily built DAO of each kind, creates, drops and
 * checks the recent_searches and apps tables, and wires them into Room's open helper.
 * createOpenHelper holds the schema: RoomOpenHelper calls the delegate to create tables on a new
 * database, to validate them after a migration and to announce opens. The invalidation tracker
 * watches the same two table names. clearAllTables works through the helper that createOpenHelper
 * returns, so the table names in the SQL, the tracker and the validation must stay in step.
 */
package com.galvonex.room.base;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galvonex.room.appcenter.AppDao;
import com.galvonex.room.appcenter.AppDaoImpl;
import com.galvonex.room.search.SearchHistoryDao;
import com.galvonex.room.search.SearchHistoryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YzjRoomDatabase_Impl extends YzjRoomDatabase {
  // Volatile so that the unlocked read in searchHistoryDao sees a fully constructed instance that
  // another thread published.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile AppDao _appDao;

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Fast path without a lock. The synchronized block checks again because another thread may
    // have created the DAO between the first check and taking the lock, so at most one
    // SearchHistoryDaoImpl is built per database.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Same double-checked pattern as searchHistoryDao, locking on the same monitor.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDaoImpl(this);
        }
        return _appDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room's check throws if this is called on the main thread, because the deletes and the VACUUM
    // below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second one fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recent_searches`");
      _db.execSQL("DELETE FROM `apps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete threw. The full checkpoint moves write-ahead log pages into the
      // main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when the caller opened an
      // outer transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables of the @Database entities; observers registered on either
    // table are notified of writes made through this database.
    return new InvalidationTracker(this, "recent_searches","apps");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to Delegate is the schema version and matches version = 2 on YzjRoomDatabase.
    // The two trailing strings are the identity hashes that RoomOpenHelper compares with the one
    // stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated call harmless. Columns without NOT NULL accept nulls,
        // which matches the false notNull flags in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyWord` TEXT, `updateTime` INTEGER, `searchType` INTEGER, `searchInfoId` TEXT, `searchInfo` BLOB)");
        // appId is the only primary key column, so there is one row per app id. Every NOT NULL
        // here must agree one for one with a true notNull flag checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`appId` TEXT NOT NULL, `appName` TEXT, `appLogo` TEXT, `appType` INTEGER, `pid` TEXT, `tags` TEXT NOT NULL, `categoryName` TEXT, `categoryId` INTEGER, `gseq` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `cseq` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `openStatus` INTEGER NOT NULL, `canOpen` INTEGER NOT NULL, `FIsFree` INTEGER NOT NULL, `fIsBout` INTEGER NOT NULL, `orderState` INTEGER NOT NULL, `orderUrl` TEXT, `domainName` TEXT, `authType` INTEGER NOT NULL, `accessControl` INTEGER NOT NULL, `accessControlIndexUrl` TEXT, `appAddress` TEXT, `isEnableHybrid` INTEGER NOT NULL, `supportType` INTEGER NOT NULL, `miniApp` INTEGER NOT NULL, `miniAppSupportType` INTEGER NOT NULL, `appAuth` TEXT, `FIsSelf` INTEGER, `appEnName` TEXT, `FProfile` TEXT, `note` TEXT, `appDesc` TEXT, `infoUrls` TEXT NOT NULL, `procColor` TEXT, `todoType` INTEGER, `appKey` TEXT NOT NULL, `reqStatus` INTEGER NOT NULL, `channel` INTEGER, `ver` INTEGER, `codeVer` TEXT, `appIndex` TEXT, `fileUrl` TEXT, `MD5` TEXT, `size` TEXT, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is the same as the first string passed to RoomOpenHelper, so a later
        // open recognizes this schema. INSERT OR REPLACE keeps a single row at the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aa8b52fa9de8d0b6935330f8c619cffa\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. room_master_table stays, and createAllTables
        // rewrites its row when it runs again.
        _db.execSQL("DROP TABLE IF EXISTS `recent_searches`");
        _db.execSQL("DROP TABLE IF EXISTS `apps`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added; Room runs this after createAllTables, so the tables already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker is set up before the builder callbacks run, so a
        // callback that writes or observes finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of recent_searches, with a capacity of 6 to match its column count. The
        // Column arguments are name, type affinity, notNull and position in the primary key, where
        // 0 means not part of it, so id is key column 1 and nullable.
        final HashMap<String, TableInfo.Column> _columnsRecentSearches = new HashMap<String, TableInfo.Column>(6);
        _columnsRecentSearches.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsRecentSearches.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0));
        _columnsRecentSearches.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0));
        _columnsRecentSearches.put("searchType", new TableInfo.Column("searchType", "INTEGER", false, 0));
        _columnsRecentSearches.put("searchInfoId", new TableInfo.Column("searchInfoId", "TEXT", false, 0));
        _columnsRecentSearches.put("searchInfo", new TableInfo.Column("searchInfo", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearches = new TableInfo("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        // Reads the live columns, foreign keys and indices of the migrated table. TableInfo
        // equality compares the columns one by one, so an extra column, a wrong type or a changed
        // NOT NULL fails the check.
        final TableInfo _existingRecentSearches = TableInfo.read(_db, "recent_searches");
        // The message prints both descriptions so that the differing column can be found.
        if (! _infoRecentSearches.equals(_existingRecentSearches)) {
          throw new IllegalStateException("Migration didn't properly handle recent_searches(com.galvonex.room.search.SearchHistory).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches);
        }
        // Capacity 45 matches the 45 columns below. appId is key column 1 and NOT NULL, unlike id
        // in recent_searches, where notNull is false.
        final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<String, TableInfo.Column>(45);
        _columnsApps.put("appId", new TableInfo.Column("appId", "TEXT", true, 1));
        _columnsApps.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsApps.put("appLogo", new TableInfo.Column("appLogo", "TEXT", false, 0));
        _columnsApps.put("appType", new TableInfo.Column("appType", "INTEGER", false, 0));
        _columnsApps.put("pid", new TableInfo.Column("pid", "TEXT", false, 0));
        _columnsApps.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
        _columnsApps.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
        _columnsApps.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0));
        _columnsApps.put("gseq", new TableInfo.Column("gseq", "INTEGER", true, 0));
        _columnsApps.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0));
        _columnsApps.put("cseq", new TableInfo.Column("cseq", "INTEGER", true, 0));
        _columnsApps.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0));
        _columnsApps.put("openStatus", new TableInfo.Column("openStatus", "INTEGER", true, 0));
        _columnsApps.put("canOpen", new TableInfo.Column("canOpen", "INTEGER", true, 0));
        _columnsApps.put("FIsFree", new TableInfo.Column("FIsFree", "INTEGER", true, 0));
        _columnsApps.put("fIsBout", new TableInfo.Column("fIsBout", "INTEGER", true, 0));
        _columnsApps.put("orderState", new TableInfo.Column("orderState", "INTEGER", true, 0));
        _columnsApps.put("orderUrl", new TableInfo.Column("orderUrl", "TEXT", false, 0));
        _columnsApps.put("domainName", new TableInfo.Column("domainName", "TEXT", false, 0));
        _columnsApps.put("authType", new TableInfo.Column("authType", "INTEGER", true, 0));
        _columnsApps.put("accessControl", new TableInfo.Column("accessControl", "INTEGER", true, 0));
        _columnsApps.put("accessControlIndexUrl", new TableInfo.Column("accessControlIndexUrl", "TEXT", false, 0));
        _columnsApps.put("appAddress", new TableInfo.Column("appAddress", "TEXT", false, 0));
        _columnsApps.put("isEnableHybrid", new TableInfo.Column("isEnableHybrid", "INTEGER", true, 0));
        _columnsApps.put("supportType", new TableInfo.Column("supportType", "INTEGER", true, 0));
        _columnsApps.put("miniApp", new TableInfo.Column("miniApp", "INTEGER", true, 0));
        _columnsApps.put("miniAppSupportType", new TableInfo.Column("miniAppSupportType", "INTEGER", true, 0));
        _columnsApps.put("appAuth", new TableInfo.Column("appAuth", "TEXT", false, 0));
        _columnsApps.put("FIsSelf", new TableInfo.Column("FIsSelf", "INTEGER", false, 0));
        _columnsApps.put("appEnName", new TableInfo.Column("appEnName", "TEXT", false, 0));
        _columnsApps.put("FProfile", new TableInfo.Column("FProfile", "TEXT", false, 0));
        _columnsApps.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsApps.put("appDesc", new TableInfo.Column("appDesc", "TEXT", false, 0));
        _columnsApps.put("infoUrls", new TableInfo.Column("infoUrls", "TEXT", true, 0));
        _columnsApps.put("procColor", new TableInfo.Column("procColor", "TEXT", false, 0));
        _columnsApps.put("todoType", new TableInfo.Column("todoType", "INTEGER", false, 0));
        _columnsApps.put("appKey", new TableInfo.Column("appKey", "TEXT", true, 0));
        _columnsApps.put("reqStatus", new TableInfo.Column("reqStatus", "INTEGER", true, 0));
        _columnsApps.put("channel", new TableInfo.Column("channel", "INTEGER", false, 0));
        _columnsApps.put("ver", new TableInfo.Column("ver", "INTEGER", false, 0));
        _columnsApps.put("codeVer", new TableInfo.Column("codeVer", "TEXT", false, 0));
        _columnsApps.put("appIndex", new TableInfo.Column("appIndex", "TEXT", false, 0));
        _columnsApps.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0));
        _columnsApps.put("MD5", new TableInfo.Column("MD5", "TEXT", false, 0));
        _columnsApps.put("size", new TableInfo.Column("size", "TEXT", false, 0));
        // Neither table declares foreign keys or indices, so both expected sets start empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApps = new TableInfo("apps", _columnsApps, _foreignKeysApps, _indicesApps);
        final TableInfo _existingApps = TableInfo.read(_db, "apps");
        if (! _infoApps.equals(_existingApps)) {
          throw new IllegalStateException("Migration didn't properly handle apps(com.galvonex.room.appcenter.AppEntity).\n"
                  + " Expected:\n" + _infoApps + "\n"
                  + " Found:\n" + _existingApps);
        }
      }
    }, "aa8b52fa9de8d0b6935330f8c619cffa", "71ee19159560d0141e3654973d9b6de8");
    // The database file name comes from the builder configuration, and the callback is the
    // RoomOpenHelper above, which routes create, upgrade and open events to the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration creates the actual helper, so the SQLite
    // implementation is chosen on the builder and not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
