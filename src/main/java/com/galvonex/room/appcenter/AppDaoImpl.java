/*
 * Stores and loads app records in the `apps` table of a Room database, mapping each AppEntity to
 * 45 columns and back. The constructor builds three entity adapters (insert-or-replace, delete by
 * appId, update by appId) and one shared delete-all statement, all tied to the same RoomDatabase.
 * Each write method wraps its adapter or statement in a transaction. Reads come in two forms:
 * getApps returns LiveData that re-runs its query whenever the `apps` table changes, and
 * findByAppId runs one query on the calling thread. Both reads map cursor rows the same way, using
 * Converters for the two list columns and rebuilding HybridInfo only when at least one of its
 * seven columns is non-null.
 */
package com.galvonex.room.appcenter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.base.Converters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDaoImpl implements AppDao {
  /**
   * Single database handle shared by every adapter, statement and query below. Each transaction
   * begun on it is ended in a finally block so a thrown exception never leaves it open.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance per DAO, used on both the write and the read paths. It turns the tags
   * and infoUrls lists into a single text column and parses that text back. Changing its format
   * changes how rows that are already stored are read.
   */
  private final Converters converter = new Converters();

  /**
   * Writes whole entities with INSERT OR REPLACE. A row that conflicts with an existing one under
   * the table's unique constraints replaces it instead of making the insert fail.
   */
  private final EntityInsertionAdapter<AppEntity> __insertionAdapterOfAppEntity;

  /**
   * Deletes rows matched by appId alone; no other field of the passed entity is looked at.
   */
  private final EntityDeletionOrUpdateAdapter<AppEntity> __deletionAdapterOfAppEntity;

  /**
   * Rewrites all 45 columns of the row whose current appId equals the entity's appId.
   */
  private final EntityDeletionOrUpdateAdapter<AppEntity> __updateAdapterOfAppEntity;

  /**
   * A single compiled DELETE without a WHERE clause, reused by both clearApps and deleteAll
   * through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter objects and keeps the database reference; no SQL runs here. Each
   * createQuery supplies the text that the library prepares when the statement is first needed.
   */
  public AppDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppEntity = new EntityInsertionAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists 45 columns and 45 placeholders. Placeholder n is filled by bind index n below, so
        // adding, removing or reordering a column means changing the column list, the placeholders
        // and the bind calls together.
        return "INSERT OR REPLACE INTO `apps`(`appId`,`appName`,`appLogo`,`appType`,`pid`,`tags`,`categoryName`,`categoryId`,`gseq`,`seq`,`cseq`,`hidden`,`openStatus`,`canOpen`,`FIsFree`,`fIsBout`,`orderState`,`orderUrl`,`domainName`,`authType`,`accessControl`,`accessControlIndexUrl`,`appAddress`,`isEnableHybrid`,`supportType`,`miniApp`,`miniAppSupportType`,`appAuth`,`FIsSelf`,`appEnName`,`FProfile`,`note`,`appDesc`,`infoUrls`,`procColor`,`todoType`,`appKey`,`reqStatus`,`channel`,`ver`,`codeVer`,`appIndex`,`fileUrl`,`MD5`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getAppLogo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppLogo());
        }
        if (value.getAppType() == null) {
          stmt.bindNull(4);
        } else {
          // appType is a nullable Integer; it is only unboxed into bindLong after the null check
          // above.
          stmt.bindLong(4, value.getAppType());
        }
        if (value.getPid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPid());
        }
        final String _tmp;
        // Tags are stored as one text value produced by the converter. When the converter yields
        // null, the column is set to SQL NULL rather than to a string.
        _tmp = converter.fromStringList(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategoryName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCategoryId());
        }
        // gseq, seq and cseq are bound without null checks, so each row always has a value in
        // these columns. seq is the sort key used by getApps.
        stmt.bindLong(9, value.getGseq());
        stmt.bindLong(10, value.getSeq());
        stmt.bindLong(11, value.getCseq());
        final int _tmp_1;
        // Booleans have no SQLite type, so they are stored as 1 for true and 0 for false. The read
        // side treats any non-zero value as true.
        _tmp_1 = value.getHidden() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getOpenStatus());
        stmt.bindLong(14, value.getCanOpen());
        stmt.bindLong(15, value.getFIsFree());
        final int _tmp_2;
        _tmp_2 = value.getFIsBout() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.getOrderState());
        if (value.getOrderUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOrderUrl());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDomainName());
        }
        stmt.bindLong(20, value.getAuthType());
        final int _tmp_3;
        _tmp_3 = value.getAccessControl() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.getAccessControlIndexUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAccessControlIndexUrl());
        }
        if (value.getAppAddress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAppAddress());
        }
        final int _tmp_4;
        _tmp_4 = value.isEnableHybrid() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        stmt.bindLong(25, value.getSupportType());
        final int _tmp_5;
        _tmp_5 = value.getMiniApp() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        stmt.bindLong(27, value.getMiniAppSupportType());
        if (value.getAppAuth() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAppAuth());
        }
        if (value.getFIsSelf() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getFIsSelf());
        }
        if (value.getAppEnName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAppEnName());
        }
        if (value.getFProfile() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getFProfile());
        }
        if (value.getNote() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNote());
        }
        if (value.getAppDesc() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAppDesc());
        }
        final String _tmp_6;
        // infoUrls goes through the same list-to-text conversion as tags, and its null result maps
        // to NULL in the same way.
        _tmp_6 = converter.fromStringList(value.getInfoUrls());
        if (_tmp_6 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_6);
        }
        if (value.getProcColor() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getProcColor());
        }
        if (value.getTodoType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTodoType());
        }
        if (value.getAppKey() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getAppKey());
        }
        stmt.bindLong(38, value.getReqStatus());
        // HybridInfo is spread flat over columns 39 to 45 instead of its own table. A null
        // HybridInfo writes NULL into all seven columns, and the read side maps exactly that
        // all-NULL case back to null.
        final HybridInfo _tmpHybridInfo = value.getHybridInfo();
        if (_tmpHybridInfo != null) {
          // channel and ver are written without a null check. A present HybridInfo therefore
          // always leaves non-NULL values in columns 39 and 40, which guarantees it is rebuilt as
          // non-null when the row is read.
          stmt.bindLong(39, _tmpHybridInfo.getChannel());
          stmt.bindLong(40, _tmpHybridInfo.getVer());
          if (_tmpHybridInfo.getCodeVer() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpHybridInfo.getCodeVer());
          }
          if (_tmpHybridInfo.getAppIndex() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpHybridInfo.getAppIndex());
          }
          if (_tmpHybridInfo.getFileUrl() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpHybridInfo.getFileUrl());
          }
          if (_tmpHybridInfo.getMD5() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpHybridInfo.getMD5());
          }
          if (_tmpHybridInfo.getSize() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpHybridInfo.getSize());
          }
        } else {
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
      }
    };
    // Delete adapter with one placeholder for appId. When the entity's appId is null, NULL is
    // bound, and `appId = NULL` is never true in SQL, so no row is deleted.
    this.__deletionAdapterOfAppEntity = new EntityDeletionOrUpdateAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `apps` WHERE `appId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
      }
    };
    this.__updateAdapterOfAppEntity = new EntityDeletionOrUpdateAdapter<AppEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE uses 46 placeholders: 1 to 45 set every column, including appId
        // itself, and 46 is the appId in the WHERE clause. If the new values clash with another
        // row under a unique constraint, that other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `apps` SET `appId` = ?,`appName` = ?,`appLogo` = ?,`appType` = ?,`pid` = ?,`tags` = ?,`categoryName` = ?,`categoryId` = ?,`gseq` = ?,`seq` = ?,`cseq` = ?,`hidden` = ?,`openStatus` = ?,`canOpen` = ?,`FIsFree` = ?,`fIsBout` = ?,`orderState` = ?,`orderUrl` = ?,`domainName` = ?,`authType` = ?,`accessControl` = ?,`accessControlIndexUrl` = ?,`appAddress` = ?,`isEnableHybrid` = ?,`supportType` = ?,`miniApp` = ?,`miniAppSupportType` = ?,`appAuth` = ?,`FIsSelf` = ?,`appEnName` = ?,`FProfile` = ?,`note` = ?,`appDesc` = ?,`infoUrls` = ?,`procColor` = ?,`todoType` = ?,`appKey` = ?,`reqStatus` = ?,`channel` = ?,`ver` = ?,`codeVer` = ?,`appIndex` = ?,`fileUrl` = ?,`MD5` = ?,`size` = ? WHERE `appId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntity value) {
        // Placeholders 1 to 45 are bound exactly as in the insert adapter's bind. Keep the two
        // methods in step whenever a column changes.
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getAppLogo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppLogo());
        }
        if (value.getAppType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAppType());
        }
        if (value.getPid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPid());
        }
        final String _tmp;
        _tmp = converter.fromStringList(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategoryName());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCategoryId());
        }
        stmt.bindLong(9, value.getGseq());
        stmt.bindLong(10, value.getSeq());
        stmt.bindLong(11, value.getCseq());
        final int _tmp_1;
        _tmp_1 = value.getHidden() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getOpenStatus());
        stmt.bindLong(14, value.getCanOpen());
        stmt.bindLong(15, value.getFIsFree());
        final int _tmp_2;
        _tmp_2 = value.getFIsBout() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.getOrderState());
        if (value.getOrderUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOrderUrl());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDomainName());
        }
        stmt.bindLong(20, value.getAuthType());
        final int _tmp_3;
        _tmp_3 = value.getAccessControl() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.getAccessControlIndexUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAccessControlIndexUrl());
        }
        if (value.getAppAddress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAppAddress());
        }
        final int _tmp_4;
        _tmp_4 = value.isEnableHybrid() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        stmt.bindLong(25, value.getSupportType());
        final int _tmp_5;
        _tmp_5 = value.getMiniApp() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        stmt.bindLong(27, value.getMiniAppSupportType());
        if (value.getAppAuth() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAppAuth());
        }
        if (value.getFIsSelf() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getFIsSelf());
        }
        if (value.getAppEnName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAppEnName());
        }
        if (value.getFProfile() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getFProfile());
        }
        if (value.getNote() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNote());
        }
        if (value.getAppDesc() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAppDesc());
        }
        final String _tmp_6;
        _tmp_6 = converter.fromStringList(value.getInfoUrls());
        if (_tmp_6 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_6);
        }
        if (value.getProcColor() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getProcColor());
        }
        if (value.getTodoType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTodoType());
        }
        if (value.getAppKey() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getAppKey());
        }
        stmt.bindLong(38, value.getReqStatus());
        final HybridInfo _tmpHybridInfo = value.getHybridInfo();
        if (_tmpHybridInfo != null) {
          stmt.bindLong(39, _tmpHybridInfo.getChannel());
          stmt.bindLong(40, _tmpHybridInfo.getVer());
          if (_tmpHybridInfo.getCodeVer() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpHybridInfo.getCodeVer());
          }
          if (_tmpHybridInfo.getAppIndex() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpHybridInfo.getAppIndex());
          }
          if (_tmpHybridInfo.getFileUrl() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpHybridInfo.getFileUrl());
          }
          if (_tmpHybridInfo.getMD5() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpHybridInfo.getMD5());
          }
          if (_tmpHybridInfo.getSize() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpHybridInfo.getSize());
          }
        } else {
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
        // Placeholder 46 selects the row to update. It takes the same appId that was just written
        // to column 1, so the key is left unchanged. A null appId matches no row, and the update
        // then does nothing.
        if (value.getAppId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getAppId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so executing it removes every row of `apps`.
        final String _query = "DELETE FROM apps";
        return _query;
      }
    };
  }

  @Override
  public void clearApps() {
    // acquire hands out the shared compiled statement, or a fresh one if it is already in use.
    // release in the finally block returns it so later calls can reuse it even after an exception.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking the transaction successful before endTransaction is what commits it. If
      // executeUpdateDelete throws, this line is skipped and the delete is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Runs the same shared statement with the same steps as clearApps, so both methods leave
    // `apps` empty.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AppEntity>> getApps() {
    // Rows come back by ascending seq. For equal seq values SQL gives no order, so rows that share
    // a seq may appear in any order.
    final String _sql = "SELECT * FROM apps ORDER BY seq ASC";
    // Takes a pooled query object with zero arguments. It is kept for the lifetime of the LiveData
    // and reused on every recompute, so it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the calling thread. The returned
    // LiveData receives a new list each time compute finishes.
    return new ComputableLiveData<List<AppEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AppEntity> compute() {
        // The observer is created and registered only on the first compute and kept in this field,
        // so later recomputes do not add more observers. It is added as a weak observer, so the
        // tracker does not keep this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("apps") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any committed change to `apps`, including the inserts, updates and deletes in this
              // class, marks the data stale, and the query is run again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reuses the same statement on every compute. The cursor is closed in the finally block
        // below, even when mapping a row throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query rather than once per row. A
          // missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
          final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
          final int _cursorIndexOfAppLogo = _cursor.getColumnIndexOrThrow("appLogo");
          final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
          final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
          final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
          final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfGseq = _cursor.getColumnIndexOrThrow("gseq");
          final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seq");
          final int _cursorIndexOfCseq = _cursor.getColumnIndexOrThrow("cseq");
          final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("hidden");
          final int _cursorIndexOfOpenStatus = _cursor.getColumnIndexOrThrow("openStatus");
          final int _cursorIndexOfCanOpen = _cursor.getColumnIndexOrThrow("canOpen");
          final int _cursorIndexOfFIsFree = _cursor.getColumnIndexOrThrow("FIsFree");
          final int _cursorIndexOfFIsBout = _cursor.getColumnIndexOrThrow("fIsBout");
          final int _cursorIndexOfOrderState = _cursor.getColumnIndexOrThrow("orderState");
          final int _cursorIndexOfOrderUrl = _cursor.getColumnIndexOrThrow("orderUrl");
          final int _cursorIndexOfDomainName = _cursor.getColumnIndexOrThrow("domainName");
          final int _cursorIndexOfAuthType = _cursor.getColumnIndexOrThrow("authType");
          final int _cursorIndexOfAccessControl = _cursor.getColumnIndexOrThrow("accessControl");
          final int _cursorIndexOfAccessControlIndexUrl = _cursor.getColumnIndexOrThrow("accessControlIndexUrl");
          final int _cursorIndexOfAppAddress = _cursor.getColumnIndexOrThrow("appAddress");
          final int _cursorIndexOfIsEnableHybrid = _cursor.getColumnIndexOrThrow("isEnableHybrid");
          final int _cursorIndexOfSupportType = _cursor.getColumnIndexOrThrow("supportType");
          final int _cursorIndexOfMiniApp = _cursor.getColumnIndexOrThrow("miniApp");
          final int _cursorIndexOfMiniAppSupportType = _cursor.getColumnIndexOrThrow("miniAppSupportType");
          final int _cursorIndexOfAppAuth = _cursor.getColumnIndexOrThrow("appAuth");
          final int _cursorIndexOfFIsSelf = _cursor.getColumnIndexOrThrow("FIsSelf");
          final int _cursorIndexOfAppEnName = _cursor.getColumnIndexOrThrow("appEnName");
          final int _cursorIndexOfFProfile = _cursor.getColumnIndexOrThrow("FProfile");
          final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
          final int _cursorIndexOfAppDesc = _cursor.getColumnIndexOrThrow("appDesc");
          final int _cursorIndexOfInfoUrls = _cursor.getColumnIndexOrThrow("infoUrls");
          final int _cursorIndexOfProcColor = _cursor.getColumnIndexOrThrow("procColor");
          final int _cursorIndexOfTodoType = _cursor.getColumnIndexOrThrow("todoType");
          final int _cursorIndexOfAppKey = _cursor.getColumnIndexOrThrow("appKey");
          final int _cursorIndexOfReqStatus = _cursor.getColumnIndexOrThrow("reqStatus");
          final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
          final int _cursorIndexOfVer = _cursor.getColumnIndexOrThrow("ver");
          final int _cursorIndexOfCodeVer = _cursor.getColumnIndexOrThrow("codeVer");
          final int _cursorIndexOfAppIndex = _cursor.getColumnIndexOrThrow("appIndex");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfMD5 = _cursor.getColumnIndexOrThrow("MD5");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          // Sized from the row count so the list does not grow while rows are added; an empty
          // table yields an empty list, not null.
          final List<AppEntity> _result = new ArrayList<AppEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppEntity _item;
            final String _tmpAppId;
            // getString returns null for a NULL column, so nullable text fields need no separate
            // check.
            _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpAppLogo;
            _tmpAppLogo = _cursor.getString(_cursorIndexOfAppLogo);
            final Integer _tmpAppType;
            // Nullable numbers check isNull first, because getInt returns 0 for NULL. Without this
            // check, a stored NULL appType would come back as 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfAppType)) {
              _tmpAppType = null;
            } else {
              _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
            }
            final String _tmpPid;
            _tmpPid = _cursor.getString(_cursorIndexOfPid);
            final ArrayList<String> _tmpTags;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTags);
            // Rebuilds the tags list from its stored text; a NULL column is passed to the
            // converter as null.
            _tmpTags = converter.toStringList(_tmp);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            final Long _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            }
            final int _tmpGseq;
            // Primitive fields are read without a NULL check; a NULL here would read as 0.
            _tmpGseq = _cursor.getInt(_cursorIndexOfGseq);
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final int _tmpCseq;
            _tmpCseq = _cursor.getInt(_cursorIndexOfCseq);
            final boolean _tmpHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
            // Stored 1 gives true, 0 gives false, and any other non-zero value also gives true.
            _tmpHidden = _tmp_1 != 0;
            final int _tmpOpenStatus;
            _tmpOpenStatus = _cursor.getInt(_cursorIndexOfOpenStatus);
            final int _tmpCanOpen;
            _tmpCanOpen = _cursor.getInt(_cursorIndexOfCanOpen);
            final int _tmpFIsFree;
            _tmpFIsFree = _cursor.getInt(_cursorIndexOfFIsFree);
            final boolean _tmpFIsBout;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFIsBout);
            _tmpFIsBout = _tmp_2 != 0;
            final int _tmpOrderState;
            _tmpOrderState = _cursor.getInt(_cursorIndexOfOrderState);
            final String _tmpOrderUrl;
            _tmpOrderUrl = _cursor.getString(_cursorIndexOfOrderUrl);
            final String _tmpDomainName;
            _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            final int _tmpAuthType;
            _tmpAuthType = _cursor.getInt(_cursorIndexOfAuthType);
            final boolean _tmpAccessControl;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAccessControl);
            _tmpAccessControl = _tmp_3 != 0;
            final String _tmpAccessControlIndexUrl;
            _tmpAccessControlIndexUrl = _cursor.getString(_cursorIndexOfAccessControlIndexUrl);
            final String _tmpAppAddress;
            _tmpAppAddress = _cursor.getString(_cursorIndexOfAppAddress);
            final boolean _tmpIsEnableHybrid;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnableHybrid);
            _tmpIsEnableHybrid = _tmp_4 != 0;
            final int _tmpSupportType;
            _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
            final boolean _tmpMiniApp;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMiniApp);
            _tmpMiniApp = _tmp_5 != 0;
            final int _tmpMiniAppSupportType;
            _tmpMiniAppSupportType = _cursor.getInt(_cursorIndexOfMiniAppSupportType);
            final String _tmpAppAuth;
            _tmpAppAuth = _cursor.getString(_cursorIndexOfAppAuth);
            final Integer _tmpFIsSelf;
            if (_cursor.isNull(_cursorIndexOfFIsSelf)) {
              _tmpFIsSelf = null;
            } else {
              _tmpFIsSelf = _cursor.getInt(_cursorIndexOfFIsSelf);
            }
            final String _tmpAppEnName;
            _tmpAppEnName = _cursor.getString(_cursorIndexOfAppEnName);
            final String _tmpFProfile;
            _tmpFProfile = _cursor.getString(_cursorIndexOfFProfile);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpAppDesc;
            _tmpAppDesc = _cursor.getString(_cursorIndexOfAppDesc);
            final ArrayList<String> _tmpInfoUrls;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfInfoUrls);
            _tmpInfoUrls = converter.toStringList(_tmp_6);
            final String _tmpProcColor;
            _tmpProcColor = _cursor.getString(_cursorIndexOfProcColor);
            final Integer _tmpTodoType;
            if (_cursor.isNull(_cursorIndexOfTodoType)) {
              _tmpTodoType = null;
            } else {
              _tmpTodoType = _cursor.getInt(_cursorIndexOfTodoType);
            }
            final String _tmpAppKey;
            _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
            final int _tmpReqStatus;
            _tmpReqStatus = _cursor.getInt(_cursorIndexOfReqStatus);
            final HybridInfo _tmpHybridInfo;
            // HybridInfo is rebuilt unless all seven of its columns are NULL. For example, a row
            // with only MD5 set still yields a HybridInfo, with channel 0 and ver 0 (getInt on
            // NULL) and null for the other strings.
            if (! (_cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfVer) && _cursor.isNull(_cursorIndexOfCodeVer) && _cursor.isNull(_cursorIndexOfAppIndex) && _cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfMD5) && _cursor.isNull(_cursorIndexOfSize))) {
              _tmpHybridInfo = new HybridInfo();
              _tmpHybridInfo.setChannel(_cursor.getInt(_cursorIndexOfChannel));
              _tmpHybridInfo.setVer(_cursor.getInt(_cursorIndexOfVer));
              _tmpHybridInfo.setCodeVer(_cursor.getString(_cursorIndexOfCodeVer));
              _tmpHybridInfo.setAppIndex(_cursor.getString(_cursorIndexOfAppIndex));
              _tmpHybridInfo.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
              _tmpHybridInfo.setMD5(_cursor.getString(_cursorIndexOfMD5));
              _tmpHybridInfo.setSize(_cursor.getString(_cursorIndexOfSize));
            } else {
              _tmpHybridInfo = null;
            }
            // The constructor order differs from the column order: hybridInfo is passed right
            // after isEnableHybrid and before supportType, while its columns come last in the
            // table. Match argument positions carefully when adding fields.
            _item = new AppEntity(_tmpAppId,_tmpAppName,_tmpAppLogo,_tmpAppType,_tmpPid,_tmpTags,_tmpCategoryName,_tmpCategoryId,_tmpGseq,_tmpSeq,_tmpCseq,_tmpHidden,_tmpOpenStatus,_tmpCanOpen,_tmpFIsFree,_tmpFIsBout,_tmpOrderState,_tmpOrderUrl,_tmpDomainName,_tmpAuthType,_tmpAccessControl,_tmpAccessControlIndexUrl,_tmpAppAddress,_tmpIsEnableHybrid,_tmpHybridInfo,_tmpSupportType,_tmpMiniApp,_tmpMiniAppSupportType,_tmpAppAuth,_tmpFIsSelf,_tmpAppEnName,_tmpFProfile,_tmpNote,_tmpAppDesc,_tmpInfoUrls,_tmpProcColor,_tmpTodoType,_tmpAppKey,_tmpReqStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here releases the cursor's resources on every path, including when an
          // exception escapes the loop.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when this ComputableLiveData is finalized. The statement
        // must stay usable for every recompute until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void insertAll(List<AppEntity> list) {
    // All rows in the list are inserted in one transaction. If any insert throws, none of them are
    // kept. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever the default replaceAll body does through this DAO runs inside this single transaction.
   * Either all of it is committed, or, if anything throws, none of it is.
   */
  @Override
  public void replaceAll(List<AppEntity> apps) {
    __db.beginTransaction();
    try {
      // Passes this DAO, so any DAO method the default body calls uses these same implementations.
      // Transactions those methods begin on this thread nest inside the one opened above.
      AppDao.DefaultImpls.replaceAll(AppDaoImpl.this, apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateApp(AppEntity app) {
    __db.beginTransaction();
    try {
      // Updates the single row matched by appId. If no row matches, nothing changes and no
      // exception is raised, because the affected-row count returned by handle is ignored.
      __updateAdapterOfAppEntity.handle(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppEntity findByAppId(String appId) {
    // Runs on the calling thread and returns directly, unlike getApps, which returns LiveData and
    // queries on the executor.
    final String _sql = "SELECT * FROM apps WHERE appId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appId is bound as NULL. Because `appId = NULL` never matches in SQL, the method then
    // returns null.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Uses the same name-based column lookup as getApps. Keep the two read paths identical when
      // the table changes.
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfAppLogo = _cursor.getColumnIndexOrThrow("appLogo");
      final int _cursorIndexOfAppType = _cursor.getColumnIndexOrThrow("appType");
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfGseq = _cursor.getColumnIndexOrThrow("gseq");
      final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seq");
      final int _cursorIndexOfCseq = _cursor.getColumnIndexOrThrow("cseq");
      final int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("hidden");
      final int _cursorIndexOfOpenStatus = _cursor.getColumnIndexOrThrow("openStatus");
      final int _cursorIndexOfCanOpen = _cursor.getColumnIndexOrThrow("canOpen");
      final int _cursorIndexOfFIsFree = _cursor.getColumnIndexOrThrow("FIsFree");
      final int _cursorIndexOfFIsBout = _cursor.getColumnIndexOrThrow("fIsBout");
      final int _cursorIndexOfOrderState = _cursor.getColumnIndexOrThrow("orderState");
      final int _cursorIndexOfOrderUrl = _cursor.getColumnIndexOrThrow("orderUrl");
      final int _cursorIndexOfDomainName = _cursor.getColumnIndexOrThrow("domainName");
      final int _cursorIndexOfAuthType = _cursor.getColumnIndexOrThrow("authType");
      final int _cursorIndexOfAccessControl = _cursor.getColumnIndexOrThrow("accessControl");
      final int _cursorIndexOfAccessControlIndexUrl = _cursor.getColumnIndexOrThrow("accessControlIndexUrl");
      final int _cursorIndexOfAppAddress = _cursor.getColumnIndexOrThrow("appAddress");
      final int _cursorIndexOfIsEnableHybrid = _cursor.getColumnIndexOrThrow("isEnableHybrid");
      final int _cursorIndexOfSupportType = _cursor.getColumnIndexOrThrow("supportType");
      final int _cursorIndexOfMiniApp = _cursor.getColumnIndexOrThrow("miniApp");
      final int _cursorIndexOfMiniAppSupportType = _cursor.getColumnIndexOrThrow("miniAppSupportType");
      final int _cursorIndexOfAppAuth = _cursor.getColumnIndexOrThrow("appAuth");
      final int _cursorIndexOfFIsSelf = _cursor.getColumnIndexOrThrow("FIsSelf");
      final int _cursorIndexOfAppEnName = _cursor.getColumnIndexOrThrow("appEnName");
      final int _cursorIndexOfFProfile = _cursor.getColumnIndexOrThrow("FProfile");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAppDesc = _cursor.getColumnIndexOrThrow("appDesc");
      final int _cursorIndexOfInfoUrls = _cursor.getColumnIndexOrThrow("infoUrls");
      final int _cursorIndexOfProcColor = _cursor.getColumnIndexOrThrow("procColor");
      final int _cursorIndexOfTodoType = _cursor.getColumnIndexOrThrow("todoType");
      final int _cursorIndexOfAppKey = _cursor.getColumnIndexOrThrow("appKey");
      final int _cursorIndexOfReqStatus = _cursor.getColumnIndexOrThrow("reqStatus");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfVer = _cursor.getColumnIndexOrThrow("ver");
      final int _cursorIndexOfCodeVer = _cursor.getColumnIndexOrThrow("codeVer");
      final int _cursorIndexOfAppIndex = _cursor.getColumnIndexOrThrow("appIndex");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfMD5 = _cursor.getColumnIndexOrThrow("MD5");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final AppEntity _result;
      // Only the first matching row is mapped. When no row matches, the result is null, so callers
      // must handle a missing app.
      if(_cursor.moveToFirst()) {
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final String _tmpAppLogo;
        _tmpAppLogo = _cursor.getString(_cursorIndexOfAppLogo);
        final Integer _tmpAppType;
        if (_cursor.isNull(_cursorIndexOfAppType)) {
          _tmpAppType = null;
        } else {
          _tmpAppType = _cursor.getInt(_cursorIndexOfAppType);
        }
        final String _tmpPid;
        _tmpPid = _cursor.getString(_cursorIndexOfPid);
        final ArrayList<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // Same converter path as in getApps; the stored text for tags is parsed back into a list.
        _tmpTags = converter.toStringList(_tmp);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final Long _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        }
        final int _tmpGseq;
        _tmpGseq = _cursor.getInt(_cursorIndexOfGseq);
        final int _tmpSeq;
        _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        final int _tmpCseq;
        _tmpCseq = _cursor.getInt(_cursorIndexOfCseq);
        final boolean _tmpHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp_1 != 0;
        final int _tmpOpenStatus;
        _tmpOpenStatus = _cursor.getInt(_cursorIndexOfOpenStatus);
        final int _tmpCanOpen;
        _tmpCanOpen = _cursor.getInt(_cursorIndexOfCanOpen);
        final int _tmpFIsFree;
        _tmpFIsFree = _cursor.getInt(_cursorIndexOfFIsFree);
        final boolean _tmpFIsBout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFIsBout);
        _tmpFIsBout = _tmp_2 != 0;
        final int _tmpOrderState;
        _tmpOrderState = _cursor.getInt(_cursorIndexOfOrderState);
        final String _tmpOrderUrl;
        _tmpOrderUrl = _cursor.getString(_cursorIndexOfOrderUrl);
        final String _tmpDomainName;
        _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
        final int _tmpAuthType;
        _tmpAuthType = _cursor.getInt(_cursorIndexOfAuthType);
        final boolean _tmpAccessControl;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAccessControl);
        _tmpAccessControl = _tmp_3 != 0;
        final String _tmpAccessControlIndexUrl;
        _tmpAccessControlIndexUrl = _cursor.getString(_cursorIndexOfAccessControlIndexUrl);
        final String _tmpAppAddress;
        _tmpAppAddress = _cursor.getString(_cursorIndexOfAppAddress);
        final boolean _tmpIsEnableHybrid;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnableHybrid);
        _tmpIsEnableHybrid = _tmp_4 != 0;
        final int _tmpSupportType;
        _tmpSupportType = _cursor.getInt(_cursorIndexOfSupportType);
        final boolean _tmpMiniApp;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMiniApp);
        _tmpMiniApp = _tmp_5 != 0;
        final int _tmpMiniAppSupportType;
        _tmpMiniAppSupportType = _cursor.getInt(_cursorIndexOfMiniAppSupportType);
        final String _tmpAppAuth;
        _tmpAppAuth = _cursor.getString(_cursorIndexOfAppAuth);
        final Integer _tmpFIsSelf;
        if (_cursor.isNull(_cursorIndexOfFIsSelf)) {
          _tmpFIsSelf = null;
        } else {
          _tmpFIsSelf = _cursor.getInt(_cursorIndexOfFIsSelf);
        }
        final String _tmpAppEnName;
        _tmpAppEnName = _cursor.getString(_cursorIndexOfAppEnName);
        final String _tmpFProfile;
        _tmpFProfile = _cursor.getString(_cursorIndexOfFProfile);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpAppDesc;
        _tmpAppDesc = _cursor.getString(_cursorIndexOfAppDesc);
        final ArrayList<String> _tmpInfoUrls;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfInfoUrls);
        _tmpInfoUrls = converter.toStringList(_tmp_6);
        final String _tmpProcColor;
        _tmpProcColor = _cursor.getString(_cursorIndexOfProcColor);
        final Integer _tmpTodoType;
        if (_cursor.isNull(_cursorIndexOfTodoType)) {
          _tmpTodoType = null;
        } else {
          _tmpTodoType = _cursor.getInt(_cursorIndexOfTodoType);
        }
        final String _tmpAppKey;
        _tmpAppKey = _cursor.getString(_cursorIndexOfAppKey);
        final int _tmpReqStatus;
        _tmpReqStatus = _cursor.getInt(_cursorIndexOfReqStatus);
        final HybridInfo _tmpHybridInfo;
        // Same all-seven-NULL rule as getApps: the HybridInfo is null only when none of its
        // columns hold a value.
        if (! (_cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfVer) && _cursor.isNull(_cursorIndexOfCodeVer) && _cursor.isNull(_cursorIndexOfAppIndex) && _cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfMD5) && _cursor.isNull(_cursorIndexOfSize))) {
          _tmpHybridInfo = new HybridInfo();
          _tmpHybridInfo.setChannel(_cursor.getInt(_cursorIndexOfChannel));
          _tmpHybridInfo.setVer(_cursor.getInt(_cursorIndexOfVer));
          _tmpHybridInfo.setCodeVer(_cursor.getString(_cursorIndexOfCodeVer));
          _tmpHybridInfo.setAppIndex(_cursor.getString(_cursorIndexOfAppIndex));
          _tmpHybridInfo.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
          _tmpHybridInfo.setMD5(_cursor.getString(_cursorIndexOfMD5));
          _tmpHybridInfo.setSize(_cursor.getString(_cursorIndexOfSize));
        } else {
          _tmpHybridInfo = null;
        }
        // Same constructor argument order as in getApps, with hybridInfo placed after
        // isEnableHybrid.
        _result = new AppEntity(_tmpAppId,_tmpAppName,_tmpAppLogo,_tmpAppType,_tmpPid,_tmpTags,_tmpCategoryName,_tmpCategoryId,_tmpGseq,_tmpSeq,_tmpCseq,_tmpHidden,_tmpOpenStatus,_tmpCanOpen,_tmpFIsFree,_tmpFIsBout,_tmpOrderState,_tmpOrderUrl,_tmpDomainName,_tmpAuthType,_tmpAccessControl,_tmpAccessControlIndexUrl,_tmpAppAddress,_tmpIsEnableHybrid,_tmpHybridInfo,_tmpSupportType,_tmpMiniApp,_tmpMiniAppSupportType,_tmpAppAuth,_tmpFIsSelf,_tmpAppEnName,_tmpFProfile,_tmpNote,_tmpAppDesc,_tmpInfoUrls,_tmpProcColor,_tmpTodoType,_tmpAppKey,_tmpReqStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is used once, so the pooled statement is released right away, together with
      // closing the cursor. getApps defers this step because it reruns its statement.
      _statement.release();
    }
  }
}
