/*
 * Checks that starting the app through the manifest's Application class signs in the shipped user.
 * Me, AppConfig and UserPrefs hold that user's id, company and admin rights.
 */
package com.galvonex.shell

import com.ccwy.yzj.YzjApplication
import com.dornemex.eas.eclite.model.Me
import com.kdweibo.android.config.AppConfig
import com.kdweibo.android.data.prefs.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start through the manifest's Application signs in the shipped user. */
@RunWith(RobolectricTestRunner::class)
class ShellStartTest {

    @Test
    fun startSignsInTheShippedUser() {
        // Robolectric creates the manifest's Application, so its start-up has already run before
        // the test.
        assertTrue(RuntimeEnvironment.getApplication() is YzjApplication)
        val me = Me.get()
        // The user id 10001 is the same one that names the Room database file in AppStoreTest.
        assertEquals("10001", me.id)
        assertEquals("eid-100", me.open_eid)
        assertEquals("Lin Admin", me.name)
        assertEquals("Demo Corp", me.currentCompanyName)
        assertTrue(me.isAdmin)
        assertTrue(AppConfig.isLogin())
        assertTrue(UserPrefs.isAppAdmin())
    }
}
