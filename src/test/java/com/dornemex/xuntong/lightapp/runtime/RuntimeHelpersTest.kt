/*
 * Tests AppNameResolver against apps saved in the room store, and GroupMembershipChecker against
 * the group cache and the stub server, waiting on the main thread for the checker's asynchronous
 * answer.
 */
package com.dornemex.xuntong.lightapp.runtime

import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Group
import com.dornemex.emp.config.account.AccountConfig
import com.galvonex.newappcenter.store.AppRepository
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.YzjRoomHolder
import com.galvonex.testutil.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App names from the stored apps; group membership from the cache, else the server's group list. */
@RunWith(RobolectricTestRunner::class)
class RuntimeHelpersTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun appNameFromStoreElseTheId() {
        YzjRoomHolder.reset()
        AppRepository.saveApps(listOf(AppEntity(appId = "app-7", appName = "Expenses"), AppEntity(appId = "app-8")))
        assertEquals("Expenses", AppNameResolver.resolveAppName("app-7"))
        assertEquals("app-8", AppNameResolver.resolveAppName("app-8")) // stored without a name
        assertEquals("unknown-1", AppNameResolver.resolveAppName("unknown-1"))
        // An empty id yields null instead of being echoed back the way unknown ids are.
        assertNull(AppNameResolver.resolveAppName(""))
    }

    private fun check(groupId: String): Boolean {
        // The checker reports through a callback, so the answer is captured in a nullable and
        // awaitMain waits until the callback has set it before it is read with !!.
        var answer: Boolean? = null
        GroupMembershipChecker({ answer = it }, groupId).checkGroup(groupId)
        StubServerRule.awaitMain { answer != null }
        return answer!!
    }

    @Test
    fun groupFromCacheOrServer() {
        val key = Cache.getCacheKey(AccountConfig.getInstance().accountKey)
        Cache.saveGroups(key, listOf(Group().apply { groupId = "grp-local" }))
        // The group is saved under the current account's cache key, and the check must succeed
        // from that cache entry alone.
        assertEquals(true, check("grp-local")) // cache only, not on the server

        assertNull(Cache.loadGroup("grp-2"))
        assertEquals(true, check("grp-2")) // on the server's list
        // Checking grp-2 is expected to leave it in the cache after it is found on the server.
        assertNotNull(Cache.loadGroup("grp-2"))
        assertEquals(true, check("grp-4_ext")) // external group
        assertEquals(false, check("grp-3")) // the user is not a member
        assertEquals(false, check(" "))
    }
}
