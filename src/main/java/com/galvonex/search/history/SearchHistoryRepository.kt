/*
 * Stores and reads search history rows through the search DAO from YzjRoomHolder. Writes are lazy
 * RxJava sources (Completable or Observable) that do nothing until subscribed, and they pick no
 * scheduler, so the subscriber chooses the thread. Reads come back as LiveData straight from the
 * DAO. Saving works as an upsert keyed by searchInfoId, so searching the same target again
 * refreshes its row instead of adding a second one.
 */
package com.galvonex.search.history

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.galvonex.room.base.YzjRoomHolder
import com.galvonex.room.search.SearchHistory
import com.galvonex.search.entity.SearchInfo
import io.reactivex.Completable
import io.reactivex.Observable

object SearchHistoryRepository {

    fun saveSearchKeyword(keyWord: String, searchInfo: SearchInfo): Completable {
        return Completable.fromAction {
            // The key comes from the SearchInfo and may depend on the keyword; a null or empty key
            // ends the action and completes without writing.
            val searchInfoId = searchInfo.getSearchInfoId(keyWord)
            if (TextUtils.isEmpty(searchInfoId)) {
                return@fromAction
            }
            // Looking up by searchInfoId first is what keeps one row per key; inserting
            // unconditionally would duplicate entries.
            val history = YzjRoomHolder.getSearchDao().findBySearchInfoId(searchInfoId)
            if (history == null) {
                YzjRoomHolder.getSearchDao().insert(
                    SearchHistory(
                        keyWord = keyWord,
                        updateTime = System.currentTimeMillis(),
                        searchType = searchInfo.searchType,
                        searchInfoId = searchInfoId,
                        searchInfo = searchInfo
                    )
                )
            } else {
                // The existing row is kept and updated in place, so its identity survives while
                // updateTime, keyword and info take the latest values.
                history.updateTime = System.currentTimeMillis()
                history.keyWord = keyWord
                history.searchInfo = searchInfo
                YzjRoomHolder.getSearchDao().update(history)
            }
        }
    }

    fun clearAllHistory(): Observable<Int> {
        return Observable.create<Int> { e ->
            YzjRoomHolder.getSearchDao().clearAll()
            // The emitted -1 is a fixed marker that the clear ran, not a count of removed rows.
            e.onNext(-1)
            e.onComplete()
        }
    }

    fun deleteHistory(searchHistory: SearchHistory): Completable {
        return Completable.fromAction {
            YzjRoomHolder.getSearchDao().delete(searchHistory)
        }
    }

    /**
     * Returns the DAO's LiveData unchanged, so observers get fresh lists whenever the matching
     * rows change.
     */
    fun getHistoryByTypes(searchTypes: List<Int>): LiveData<List<SearchHistory>> {
        return YzjRoomHolder.getSearchDao().getByTypes(searchTypes)
    }


    /**
     * Performs the same deletion as deleteHistoriesCompletable, but emits -1 once before
     * completing, for callers that expect a value.
     */
    fun deleteHistoriesObservable(list: List<SearchHistory>): Observable<Int> {
        return Observable.create<Int> { e ->
            YzjRoomHolder.getSearchDao().deleteMultiple(list)
            e.onNext(-1)
            e.onComplete()
        }
    }

    fun deleteHistoriesCompletable(list: List<SearchHistory>): Completable {
        return Completable.fromAction {
            YzjRoomHolder.getSearchDao().deleteMultiple(list)
        }
    }
}
