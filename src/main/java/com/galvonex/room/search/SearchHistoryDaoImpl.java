/*
 * Implements SearchHistoryDao over a RoomDatabase by pairing each write with a prebuilt statement
 * adapter and each read with a RoomSQLiteQuery whose rows are mapped back into SearchHistory
 * objects. Each write runs inside a transaction that commits only if the statement completes, so a
 * thrown exception rolls it back. The searchInfo field is turned to and from bytes by one shared
 * Converters instance, used both when binding writes and when reading rows. getByTypes returns
 * LiveData that recomputes on the database's query executor whenever the table is invalidated,
 * while findBySearchInfoId runs on the caller's thread.
 */
package com.galvonex.room.search;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.base.Converters;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {

    /**
     * Every adapter, shared statement and query in this class runs against this database.
     */
    private final RoomDatabase __db;

    /**
     * Used by the insert and update binders and by both readers, so bytes written and bytes read
     * pass through the same instance.
     */
    private final Converters searchInfoConverter = new Converters();

    /**
     * Binds all six columns; because its SQL is INSERT OR REPLACE, a row carrying an existing id
     * overwrites the stored one.
     */
    private final EntityInsertionAdapter<SearchHistory> __insertAdapterOfSearchHistory;

    // 删除1个SearchHistory
    private final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;

    // 更新1个SearchHistory
    private final EntityDeletionOrUpdateAdapter<SearchHistory> __updateAdapterOfSearchHistory;

    /**
     * Parameterless DELETE used by clearAll, reused between calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public SearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recent_searches`(`id`,`keyWord`,`updateTime`,`searchType`,`searchInfoId`,`searchInfo`) VALUES (?,?,?,?,?,?)";
            }

            // Positions 1 to 6 follow the column order in createQuery, and a null boxed field is
            // bound as SQL NULL; for example id null and keyWord "abc" bind NULL at 1 and "abc" at
            // 2.
            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getKeyWord() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKeyWord());
                }

                if (value.getUpdateTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getUpdateTime());
                }

                if (value.getSearchType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getSearchType());
                }

                if (value.getSearchInfoId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSearchInfoId());
                }
                // Whatever array the converter returns is stored as a blob, and a null array is
                // stored as NULL.
                final byte[] _tmp = searchInfoConverter.serialize(value.getSearchInfo());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, _tmp);
                }
            }
        };
        // Rows are matched by id alone; the other fields of the passed object play no part in the
        // delete.
        this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
            public String createQuery() {
                return "DELETE FROM `recent_searches` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                // A null id binds NULL, and id = NULL is never true in SQL, so such an object
                // deletes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
            public String createQuery() {
                // Every column, id included, is overwritten, and the old row is found by id, so
                // the id bound at position 1 is bound again at position 7.
                return "UPDATE OR REPLACE `recent_searches` SET `id` = ?,`keyWord` = ?,`updateTime` = ?,`searchType` = ?,`searchInfoId` = ?,`searchInfo` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getKeyWord() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKeyWord());
                }

                if (value.getUpdateTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getUpdateTime());
                }

                if (value.getSearchType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getSearchType());
                }


                if (value.getSearchInfoId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSearchInfoId());
                }
                final byte[] _tmp = searchInfoConverter.serialize(value.getSearchInfo());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, _tmp);
                }

                // WHERE `id` = ?
                if (value.getId() == null) {
                    // With a null id the WHERE clause matches no row, so the update changes
                    // nothing.
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }

            }
        };

        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM recent_searches";
            }
        };

    }

    /**
     * setTransactionSuccessful is reached only if the adapter returns normally, so endTransaction
     * in finally commits on success and rolls back when insert throws.
     */
    public void insert(SearchHistory user) throws IOException {
        __db.beginTransaction();
        try {
            __insertAdapterOfSearchHistory.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void clearAll() {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it is returned to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    public void update(SearchHistory searchHistory) throws IOException {
        __db.beginTransaction();
        try {
            // handle returns a changed-row count that is discarded here, so callers cannot tell
            // whether any row matched.
            __updateAdapterOfSearchHistory.handle(searchHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void delete(SearchHistory user) throws IOException {
        __db.beginTransaction();
        try {
            __deletionAdapterOfSearchHistory.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void deleteMultiple(List<SearchHistory> users) throws IOException {
        __db.beginTransaction();
        try {
            // All deletions share one transaction, so either every listed row is removed or, on an
            // exception, none are.
            __deletionAdapterOfSearchHistory.handleMultiple(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public LiveData<List<SearchHistory>> getByTypes(List<Integer> searchTypes) {
        // A list cannot be bound to one parameter, so the IN clause gets one placeholder per
        // element; for [1, 3] the SQL ends "in(?,?) order by updateTime desc" and _argCount is 2,
        // while an empty list gives in() with nothing bound.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from ");
        _stringBuilder.append("recent_searches");
        _stringBuilder.append(" where searchType in(");
        final int _inputSize = searchTypes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") order by updateTime desc");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameters are 1-based; a null element is bound as NULL, which never equals any
        // searchType.
        int _argIndex = 1;
        for (Integer _item : searchTypes) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is bound once here and reused for every recompute, which is why it is
        // released in finalize rather than after each query.
        return new ComputableLiveData<List<SearchHistory>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SearchHistory> compute() {
                // compute runs on the query executor passed above, not on the thread that called
                // getByTypes.
                return queryHistories();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }

            protected List<SearchHistory> queryHistories() {
                // Register once so the LiveData recomputes when the table changes
                if (_observer == null) {
                    // The tracker holds observers weakly, so the _observer field keeps this one
                    // alive as long as the ComputableLiveData; each change to recent_searches
                    // calls invalidate, which schedules another compute and a fresh query.
                    _observer = new InvalidationTracker.Observer("recent_searches") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound statement is re-executed on every recompute, so the list always
                // reflects the current table contents.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are resolved by name once, before the row loop, and a missing
                    // column throws instead of yielding an unusable index.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfKeyWord = _cursor.getColumnIndexOrThrow("keyWord");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
                    final int _cursorIndexOfSearchType = _cursor.getColumnIndexOrThrow("searchType");
                    final int _cursorIndexOfSearchInfoId = _cursor.getColumnIndexOrThrow("searchInfoId");
                    final int _cursorIndexOfSearchInfo = _cursor.getColumnIndexOrThrow("searchInfo");

                    // Presized to the row count; a query with no matching rows yields an empty
                    // list rather than null.
                    final List<SearchHistory> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SearchHistory _item;
                        final Integer id;
                        // Checking isNull first keeps a NULL column as a null boxed value instead
                        // of reading it through the primitive getter.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            id = null;
                        } else {
                            id = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String keyWord;
                        keyWord = _cursor.getString(_cursorIndexOfKeyWord);
                        final Long updateTime;
                        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                            updateTime = null;
                        } else {
                            updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        }
                        final Integer searchType;
                        if (_cursor.isNull(_cursorIndexOfSearchType)) {
                            searchType = null;
                        } else {
                            searchType = _cursor.getInt(_cursorIndexOfSearchType);
                        }
                        final String searchInfoId;
                        searchInfoId = _cursor.getString(_cursorIndexOfSearchInfoId);
                        final Serializable searchInfo;
                        final byte[] _tmp;
                        _tmp = _cursor.getBlob(_cursorIndexOfSearchInfo);
                        // The stored bytes go back through the same converter that produced them
                        // on write.
                        searchInfo = searchInfoConverter.deserialize(_tmp);
                        _item = new SearchHistory(id, keyWord, updateTime, searchType, searchInfoId, searchInfo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }.getLiveData();
    }

    public SearchHistory findBySearchInfoId(String searchInfoId) {
        final String _sql = "select * from recent_searches where searchInfoId = ?";
        // Unlike getByTypes, this query executes immediately on the calling thread, and the
        // statement is released in finally right after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and searchInfoId = NULL matches no row, so the method then
        // returns null.
        if (searchInfoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchInfoId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfKeyWord = _cursor.getColumnIndexOrThrow("keyWord");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            final int _cursorIndexOfSearchType = _cursor.getColumnIndexOrThrow("searchType");
            final int _cursorIndexOfSearchInfoId = _cursor.getColumnIndexOrThrow("searchInfoId");
            final int _cursorIndexOfSearchInfo = _cursor.getColumnIndexOrThrow("searchInfo");
            final SearchHistory _result;
            // Only the first row is mapped; further rows sharing the searchInfoId are ignored, and
            // an empty cursor gives null.
            if (_cursor.moveToFirst()) {
                final Integer id;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    id = null;
                } else {
                    id = _cursor.getInt(_cursorIndexOfId);
                }
                final String keyWord;
                keyWord = _cursor.getString(_cursorIndexOfKeyWord);
                final Long updateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    updateTime = null;
                } else {
                    updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final Integer searchType;
                if (_cursor.isNull(_cursorIndexOfSearchType)) {
                    searchType = null;
                } else {
                    searchType = _cursor.getInt(_cursorIndexOfSearchType);
                }
                final String _tmpSearchInfoId;
                _tmpSearchInfoId = _cursor.getString(_cursorIndexOfSearchInfoId);
                final Serializable _tmpSearchInfo;
                final byte[] _tmp;
                _tmp = _cursor.getBlob(_cursorIndexOfSearchInfo);
                _tmpSearchInfo = searchInfoConverter.deserialize(_tmp);
                _result = new SearchHistory(id, keyWord, updateTime, searchType, _tmpSearchInfoId, _tmpSearchInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
