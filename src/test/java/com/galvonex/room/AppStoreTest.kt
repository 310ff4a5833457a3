/*
 * Tests AppRepository against the per-user Room database. The database is reset before each test.
 * Apps are saved, observed in seq order through LiveData, looked up by id, updated and cleared. A
 * second test checks that another user id gets a separate database file.
 */
package com.galvonex.room

import com.galvonex.newappcenter.store.AppRepository
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.appcenter.HybridInfo
import com.galvonex.room.base.YzjRoomHolder
import com.galvonex.testutil.StubServerRule.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The per-user Room store of apps through AppRepository, on the database the start opens. */
@RunWith(RobolectricTestRunner::class)
class AppStoreTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshDatabase() = YzjRoomHolder.reset()

    /**
     * Only seq 2 builds a hidden entity, and each entity carries a nested HybridInfo so its fields
     * can be checked after reading back.
     */
    private fun entity(id: String, seq: Int) = AppEntity(appId = id, appName = "App $id", seq = seq,
        categoryName = "Office", categoryId = 7L, hidden = seq == 2, hybridInfo = HybridInfo().apply { ver = 3; MD5 = "abc" })

    @Test
    fun appsObservedBySeqFoundUpdatedKeepingPlaceAndCleared() {
        // The apps are saved out of seq order, so sorting by the query is what puts them in order.
        AppRepository.saveApps(listOf(entity("a3", 3), entity("a1", 1), entity("a2", 2)))
        // The file name ties the database to the signed-in user, 10001.
        assertTrue(app.getDatabasePath("yzj-room-10001.db").exists())

        val live = AppRepository.observeApps() // kept: Room's invalidation observer is weak
        live.observeForever { }
        awaitMain { live.value?.size == 3 }
        // Read back ordered by seq: 1, 2, 3.
        assertEquals(listOf("a1", "a2", "a3"), live.value!!.map { it.appId })

        val found = AppRepository.findAppById("a2")!!
        assertEquals("App a2", found.appName)
        assertEquals("abc", found.hybridInfo!!.MD5)

        // The update passes seq 9, a different category, no categoryId and hidden false. The
        // assertions below show that only the name is written: seq stays 2, the category stays
        // Office and 7, and hidden stays true.
        AppRepository.updateApp(AppEntity(appId = "a2", appName = "Renamed", seq = 9, categoryName = "Other", hidden = false))
        awaitMain { AppRepository.findAppById("a2")!!.appName == "Renamed" }
        val updated = AppRepository.findAppById("a2")!!
        assertEquals("Office", updated.categoryName)
        assertEquals(7L, updated.categoryId)
        assertEquals(2, updated.seq)
        assertTrue(updated.hidden)

        AppRepository.clearCache()
        awaitMain { live.value!!.isEmpty() }
        assertNull(AppRepository.findAppById("a1"))
    }

    @Test
    fun eachUserHasOwnDatabase() {
        AppRepository.saveApps(listOf(entity("a1", 1)))
        // Opening the database for user 10002 and then resetting leaves no trace of user 10001's
        // saved app in the lookup that follows.
        YzjRoomHolder.init(app, "10002")
        YzjRoomHolder.reset()
        assertNull(AppRepository.findAppById("a1"))
        assertTrue(app.getDatabasePath("yzj-room-10002.db").exists())
        YzjRoomHolder.reset() // later tests build their own user's database
    }
}
