/*
 * Declares the data-access contract for the recent_searches table: single and batch writes of
 * SearchHistory rows, a full clear, a lookup by searchInfoId, and an observable list filtered by
 * search type.
 */
package com.galvonex.room.search;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.io.IOException;
import java.util.List;

@Dao
public interface SearchHistoryDao {

    /**
     * On a primary-key conflict the existing row is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory searchHistory) throws IOException;

    @Query("DELETE FROM recent_searches")
    void clearAll();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(SearchHistory searchHistory) throws IOException;

    @Delete
    void delete(SearchHistory searchHistory) throws IOException;

    /**
     * Results come newest updateTime first, wrapped in LiveData to be observed.
     */
    @Query("select * from recent_searches where searchType in(:searchTypes) order by updateTime desc")
    LiveData<List<SearchHistory>> getByTypes(List<Integer> searchTypes);
    @Query("select * from recent_searches where searchInfoId = :searchInfoId")
    SearchHistory findBySearchInfoId(String searchInfoId);

    @Delete
    void deleteMultiple(List<SearchHistory> searchHistories) throws IOException;
}
