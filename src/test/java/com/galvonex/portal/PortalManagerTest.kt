/*
 * Tests how PortalManager reads and writes the workbench's common apps. With nothing stored it
 * returns three built-ins. A saved list reads back in order with its fields, and saving an empty
 * list brings the built-ins back.
 */
package com.galvonex.portal

import com.galvonex.domain.CommonAppBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Common apps of the workbench in the app preferences. */
@RunWith(RobolectricTestRunner::class)
class PortalManagerTest {

    @Test
    fun builtInsWhenNothingStoredThenSavedAppsReadBack() {
        val builtIns = PortalManager.getCommonApps()
        assertEquals(listOf("101091433", "900001", "101091429"), builtIns.map { it.appId })
        // The built-ins carry an empty pid rather than null.
        assertEquals("", builtIns[0].pid)

        // The list saved is one built-in plus a new app, so stored entries replace the defaults
        // entirely.
        PortalManager.saveCommonApps(listOf(builtIns[1], CommonAppBean().apply { appId = "app-7"; appName = "Expenses"; appType = 4 }))
        val read = PortalManager.getCommonApps()
        assertEquals(listOf("900001", "app-7"), read.map { it.appId })
        assertEquals("Expenses", read[1].appName)
        assertEquals(4, read[1].appType)

        PortalManager.saveCommonApps(emptyList())
        assertEquals(3, PortalManager.getCommonApps().size) // an empty list falls back to the built-ins
    }
}
