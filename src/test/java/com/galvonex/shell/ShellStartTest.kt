package com.galvonex.shell

import android.app.Activity
import com.ccwy.yzj.YzjApplication
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.config.EnvConfig
import com.galvonex.foundation.YzjFoundationEnv
import com.galvonex.service.provider.NavigationProvider
import com.galvonex.service.provider.PersonProvider
import com.galvonex.service.provider.SelectorProvider
import com.galvonex.utils.AppForegroundHelper
import com.kdweibo.android.config.AppConfig
import com.kdweibo.android.data.e.AppCenterSetting
import com.kdweibo.android.data.prefs.AppPrefs
import com.kdweibo.android.data.prefs.PreferenceHelper
import com.kdweibo.android.data.prefs.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start through the manifest's Application: signed-in user, service registry, settings, foreground. */
@RunWith(RobolectricTestRunner::class)
class ShellStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startSignsInTheShippedUser() {
        assertTrue(app is YzjApplication)
        val me = Me.get()
        assertEquals("10001", me.id)
        assertEquals("eid-100", me.open_eid)
        assertEquals("Lin Admin", me.name)
        assertEquals("Demo Corp", me.currentCompanyName)
        assertTrue(me.isAdmin)
        assertTrue(AppConfig.isLogin())
        assertTrue(UserPrefs.isAppAdmin())
    }

    @Test
    fun registryHandsOutEachNamedProvider() {
        val sm = ServiceManager.getInstance()
        assertTrue(sm.getService("person") is PersonProvider)
        assertTrue(sm.getService("selector") is SelectorProvider)
        assertTrue(sm.getService("INavigationService") is NavigationProvider)
        val runtime = sm.getService("runtime") as IRuntimeService
        assertEquals(EnvConfig.headerSignature(), runtime.headerSignature())
        assertEquals(64, runtime.headerSignature().length)
        // one registry under both names, one service object per name
        assertSame(sm.getService("selector"), ServiceLocator.getInstance().getService<Any>("selector"))
        assertNull(sm.getService("nothing"))
    }

    @Test
    fun settingsAreReadBackUnderTheSameKeys() {
        PreferenceHelper.getUserPrefs().putString("portal_default_portal_id", "p-1")
        assertEquals("p-1", PreferenceHelper.getUserPrefs().getString("portal_default_portal_id"))
        PreferenceHelper.getCompanyPrefs().putInt("workbenchContentSameHeight", 1)
        assertEquals(1, PreferenceHelper.getCompanyPrefs().getInt("workbenchContentSameHeight"))
        // AppPrefs is the app store of PreferenceHelper.getInstance()
        AppPrefs.getInstance().putBoolean("edit_dont_remind", true)
        assertTrue(PreferenceHelper.getInstance().getBoolean("edit_dont_remind"))
        UserPrefs.setAppAdminChangeTime(42L)
        assertEquals(42L, UserPrefs.getAppAdminChangeTime())
        // the app-auth answer is the one admin flag every screen reads
        AppCenterSetting.setHasAppAuth(false)
        assertFalse(UserPrefs.isAdminUser() || UserPrefs.isAdmin() || AppPrefs.isManager())
        // user settings belong to the signed-in user
        Me.get().id = "10002"
        assertNull(PreferenceHelper.getUserPrefs().getString("portal_default_portal_id"))
        assertFalse(AppCenterSetting.hasAppAuth())
    }

    @Test
    fun foregroundAndCurrentActivityFollowTheActivities() {
        val events = mutableListOf<String>()
        AppForegroundHelper.getInstance().addListener(object : AppForegroundHelper.ForegroundListener {
            override fun onForeground(activity: Activity?) { events.add("fg") }
            override fun onBackground(activity: Activity?) { events.add("bg") }
        })
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), YzjFoundationEnv.getCurrentActivity())
        controller.pause().stop()
        assertEquals(listOf("fg", "bg"), events)
    }
}
