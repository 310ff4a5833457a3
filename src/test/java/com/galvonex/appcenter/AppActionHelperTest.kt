/*
 * Calls AppActionHelper.handleAppAction on a Robolectric host with single AppEntity rows. Each
 * test then checks either which activity was started or which error text the callback received.
 */
package com.galvonex.appcenter

import com.galvonex.appcenter.helper.AppActionHelper
import com.galvonex.contact.contactTab.ui.ContactV10Activity
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.room.appcenter.AppEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The row action as the signed-in app admin: enable an app not yet enabled, refuse one not for the phone. */
@RunWith(RobolectricTestRunner::class)
class AppActionHelperTest {

    private val host = Robolectric.buildActivity(ContactV10Activity::class.java).setup().get()
    /**
     * Only onError is recorded; results and messages are ignored, so the tests judge by the error
     * text and the started intents.
     */
    private var error: String? = null
    private val callback = object : AppActionHelper.Callback {
        override fun onResult(succeed: Boolean) {}
        override fun onError(errorMsg: String) { error = errorMsg }
        override fun onMessage(message: String) {}
    }

    @Test
    fun notYetEnabledAppOpensTheScopeEditorToEnableIt() {
        // An app with openStatus 1 is expected to open AppModifyScopeActivity with
        // extra_app_open_app true and to report no error.
        AppActionHelper.handleAppAction(host, AppEntity(appId = "110", appName = "Contract Sign", openStatus = 1), callback)
        val editor = shadowOf(host).nextStartedActivity
        assertEquals(AppModifyScopeActivity::class.java.name, editor.component!!.className)
        assertTrue(editor.getBooleanExtra("extra_app_open_app", false))
        assertNull(error)
    }

    @Test
    fun desktopOnlyAppIsRefused() {
        // openStatus 3 with supportType 2 is expected to report the not-supported string and to
        // start no activity at all.
        AppActionHelper.handleAppAction(host, AppEntity(appId = "103", appName = "Reports", openStatus = 3, supportType = 2), callback)
        assertEquals(host.getString(R.string.app_old_not_supported), error)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
