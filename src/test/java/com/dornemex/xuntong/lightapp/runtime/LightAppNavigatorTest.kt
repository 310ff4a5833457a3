/*
 * Checks under Robolectric that LightAppNavigator routes scheme names and file shortcuts to the
 * expected activities, reading each started intent from the host's shadow. It also checks that a
 * job-title request is stored by the stub server. The host is a set-up ContactV10Activity, and
 * StubServerRule answers the network calls.
 */
package com.dornemex.xuntong.lightapp.runtime

import android.app.Activity
import android.content.Intent
import com.dornemex.emp.net.message.mcloud.SetJobTitleRequest
import com.dornemex.eas.eclite.support.net.NetClient
import com.dornemex.eas.eclite.support.net.Response
import com.galvonex.contact.contactTab.ui.ContactV10Activity
import com.galvonex.contact.request.PersonDetailRequest
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.newappcenter.ui.detail.picker.PersonSelectActivity
import com.galvonex.search.home.SearchMainActivity
import com.galvonex.testutil.StubServerRule
import com.kdweibo.android.ui.activity.CompanyAuthenticationActivity
import com.kdweibo.android.ui.activity.InviteColleagueActivity
import com.kdweibo.android.ui.activity.MyFileActivity
import com.kdweibo.android.ui.activity.MyFileTmpActivity
import com.kdweibo.android.data.prefs.AppPrefs
import com.ccwy.yzj.R
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LightAppNavigatorTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * JUnit creates a new test instance per test method, so each test gets a fresh host and
     * started intents do not carry over between tests.
     */
    private val host: Activity = Robolectric.buildActivity(ContactV10Activity::class.java).setup().get()

    private fun open(scheme: String, json: JSONObject? = JSONObject()): Intent {
        LightAppNavigator.handleScheme(host, scheme, json)
        // nextStartedActivity takes the next unread started intent, so each call here must be
        // matched by exactly one read, in order.
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun schemesOpenTheirScreens() {
        assertEquals(CompanyAuthenticationActivity::class.java.name, open("enterpriseAuth").component!!.className)
        assertEquals(SearchMainActivity::class.java.name, open("search").component!!.className)
        assertEquals(TrustedDevicePhoneActivity::class.java.name, open("verifyDevice").component!!.className)
        val invite = open("invite")
        assertEquals(InviteColleagueActivity::class.java.name, invite.component!!.className)
        // The invite screen must receive IsAdmin true; because the default is false, a missing
        // extra fails the check.
        assertTrue(invite.getBooleanExtra("IsAdmin", false))
        // a scheme called without parameters
        assertEquals(PersonSelectActivity::class.java.name, open("createChat", null).component!!.className)
    }

    @Test
    fun fileShortcutsOpenTheFileScreens() {
        LightAppNavigator.openFileShortcut(host, "myupload")
        val list = shadowOf(host).nextStartedActivity
        assertEquals(MyFileActivity::class.java.name, list.component!!.className)
        assertEquals(host.getString(R.string.myfile_upload_byme), list.getStringExtra("titleName"))

        // With this pref set, myFile is expected to open MyFileTmpActivity; the second call checks
        // that its intent also carries fromApplication true.
        AppPrefs.setShowMyFileTmp(true)
        LightAppNavigator.openFileShortcut(host, "myFile")
        assertEquals(MyFileTmpActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        LightAppNavigator.openFileShortcut(host, "myFile")
        assertTrue(shadowOf(host).nextStartedActivity.getBooleanExtra("fromApplication", false))
    }

    @Test
    fun jobTitleIsStoredOnTheServer() {
        val request = SetJobTitleRequest()
        request.setToken("tok-10001")
        request.setJobTitle("CTO")
        // The request goes through NetClient to the stub server. Reading the person back through a
        // separate NetworkDispatcher request shows the title was stored on the server side.
        NetClient.execute(request, Response())
        val me = NetworkDispatcher.getInstance().execute(PersonDetailRequest("10001", null)).result
        assertEquals("CTO", me.jobTitle)
    }
}
