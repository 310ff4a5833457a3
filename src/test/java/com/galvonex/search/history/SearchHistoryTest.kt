/*
 * Tests SearchHistoryRepository on the Room database. Keywords are saved with a SearchInfo whose
 * type and id together form the row key. Saving a key again updates the row and moves it to the
 * top. The test then deletes single rows and batches, and filters and clears by type.
 */
package com.galvonex.search.history

import com.galvonex.room.base.YzjRoomHolder
import com.galvonex.room.search.SearchHistory
import com.galvonex.search.entity.SearchInfo
import com.galvonex.testutil.StubServerRule.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Recent searches through SearchHistoryRepository on the user's Room database. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    @Before
    fun freshDatabase() = YzjRoomHolder.reset()

    private fun save(keyWord: String, info: SearchInfo) {
        // blockingAwait returns only once the write has finished, so the next save and each read
        // see it.
        SearchHistoryRepository.saveSearchKeyword(keyWord, info).blockingAwait()
        Thread.sleep(3) // distinct updateTime
    }

    private fun listed(vararg types: Int): List<SearchHistory> {
        // LiveData from Room runs its query only while it has an observer, which is why the empty
        // observer is added.
        val live = SearchHistoryRepository.getHistoryByTypes(types.toList())
        live.observeForever { }
        awaitMain { live.value != null }
        return live.value!!
    }

    @Test
    fun savedUpdatedListedNewestFirstDeletedCleared() {
        save("mail", SearchInfo(1))
        save("calendar", SearchInfo(1))
        save("Wu", SearchInfo(2, "10002"))
        save("news", SearchInfo(3))
        save("", SearchInfo(1)) // no id: not saved
        // The key is the type and the keyword joined with an underscore: type 1 and "mail" give
        // "1_mail".
        val firstId = YzjRoomHolder.getSearchDao().findBySearchInfoId("1_mail")!!.id
        save("mail", SearchInfo(1)) // same id: updated, moves to the top

        // Type 3 is left out, so "news" does not appear. The rows run from newest to oldest.
        val rows = listed(1, 2)
        assertEquals(listOf("mail", "Wu", "calendar"), rows.map { it.keyWord })
        // The same id shows that the second "mail" save updated the first row rather than adding a
        // new one.
        assertEquals(firstId, rows[0].id)
        // The stored SearchInfo comes back as a SearchInfo and keeps its id "10002".
        assertEquals("10002", (rows[1].searchInfo as SearchInfo).id)

        SearchHistoryRepository.deleteHistory(rows[0]).blockingAwait()
        assertEquals(listOf("Wu", "calendar"), listed(1, 2).map { it.keyWord })
        // rows.subList(1, 3) covers "Wu" and "calendar". They are deleted together, leaving types
        // 1 and 2 empty.
        SearchHistoryRepository.deleteHistoriesObservable(rows.subList(1, 3)).blockingSubscribe()
        assertEquals(emptyList<String>(), listed(1, 2).map { it.keyWord })

        assertEquals(listOf("news"), listed(3).map { it.keyWord })
        SearchHistoryRepository.clearAllHistory().blockingSubscribe()
        // Clearing removes every type, including the type 3 row that survived the earlier deletes.
        assertEquals(0, listed(1, 2, 3).size)
    }
}
