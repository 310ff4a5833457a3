/*
 * Tests the person, selector and navigation services, looked up in ServiceManager by name, against
 * the stub server. The picker tests follow the same steps. A call starts a picker for result,
 * which the test builds from the started intent and works through its views. The test then feeds
 * the picker's result back to the host and idles the main looper so the callback runs.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.ccwy.yzj.R
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.contact.contactTab.ui.ContactV10Activity
import com.galvonex.contact.picker.DocumentSelectActivity
import com.galvonex.contact.picker.GroupPersonSelectActivity
import com.galvonex.newappcenter.ui.detail.picker.PersonSelectActivity
import com.galvonex.service.INavigationService
import com.galvonex.service.IPersonService
import com.galvonex.service.ISelectorService
import com.galvonex.testutil.StubServerRule
import com.kdweibo.android.dao.PersonDaoManager
import com.kdweibo.android.ui.lightapp.LightAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The three providers, found by name in the registry the start fills, doing their work. */
@RunWith(RobolectricTestRunner::class)
class ProvidersTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * A real activity hosts the pickers and records the intents they start.
     */
    private fun host(): Activity = Robolectric.buildActivity(ContactV10Activity::class.java).setup().get()

    @Test
    fun personServiceSyncsAMissingOuterContactAndMapsOpenIds() {
        val persons = ServiceManager.getInstance().getService("person") as IPersonService
        // The call with true returns null while the contact is not yet stored. The call with false
        // fetches it from the server.
        assertNull(persons.executeDetail("30001", true))
        assertEquals("Zhao Partner", persons.executeDetail("30001", false)!!.name)
        // now in the person store
        assertEquals("30001_ext", PersonDaoManager.getInstance().getPersonDetail("30001_ext")!!.id)

        var userIds: List<String>? = null
        // The open ids are passed as one comma-separated string and come back as user ids in the
        // same order: oid-10002 gives 10002.
        persons.enqueueUserIds("oid-10002,oid-10003") { userIds = it }
        StubServerRule.awaitMain { userIds != null }
        assertEquals(listOf("10002", "10003"), userIds)
    }

    @Test
    fun selectorHandsBackTheChosenGroupMembers() {
        val selector = ServiceManager.getInstance().getService("selector") as ISelectorService
        val host = host()
        var chosen: List<PersonDetail?>? = null
        selector.selectGroupPerson(host, "g-100", 5, true) { chosen = it }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(GroupPersonSelectActivity::class.java.name, started.intent.component!!.className)

        // The picker is built from the very intent the selector started, so it gets the group id
        // and options.
        val picker = Robolectric.buildActivity(GroupPersonSelectActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<ListView>(R.id.picker_list)
        StubServerRule.awaitMain { list.adapter.count == 2 }
        // Position 1 is the second of the two members, the one the test expects back.
        list.performItemClick(null, 1, 1)
        picker.findViewById<View>(R.id.picker_done).performClick()
        val result = shadowOf(picker)
        // The result reaches the host as if the picker had finished. Idling the looper then
        // delivers the selector's callback.
        shadowOf(host).receiveResult(started.intent, result.resultCode, result.resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Wu User"), chosen!!.map { it!!.name })
    }

    @Test
    fun personPickerKeepsTheLimitAndTheSelectAllItIsAskedFor() {
        val selector = ServiceManager.getInstance().getService("selector") as ISelectorService
        val host = host()
        var chosen: List<PersonDetail>? = null
        // A limit of 1 is passed. The select-all control is still shown, but the list handed back
        // holds only one person.
        selector.selectPerson(host, null, 1) { chosen = it }
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PersonSelectActivity::class.java, started.intent).setup().get()
        StubServerRule.awaitMain { picker.findViewById<ListView>(R.id.picker_list).adapter.count > 1 }
        val selectAll = picker.findViewById<View>(R.id.picker_select_all)
        assertEquals(View.VISIBLE, selectAll.visibility)
        selectAll.performClick()
        picker.findViewById<View>(R.id.picker_done).performClick()
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, chosen!!.size)
    }

    @Test
    fun documentPickerHandsBackTheTappedFile() {
        val selector = ServiceManager.getInstance().getService("selector") as ISelectorService
        val host = host()
        var file: Pair<String, String?>? = null
        // The callback receives the file's id and its name, which may be null.
        selector.selectDocumentation(host, "Share a file") { id, name -> file = id to name }
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DocumentSelectActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<ListView>(R.id.picker_list)
        StubServerRule.awaitMain { list.adapter.count > 0 }
        assertEquals("Share a file", picker.findViewById<android.widget.TextView>(R.id.picker_title).text.toString())
        // Tapping a row finishes the picker, with no done button involved.
        list.performItemClick(null, 0, 0)
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("file-1" to "Handbook.pdf", file)
    }

    @Test
    fun navigationServiceOpensTheLightAppPage() {
        // This service is registered under its interface name, unlike "person" and "selector".
        val navigation = ServiceManager.getInstance().getService("INavigationService") as INavigationService
        val host = host()
        navigation.goToLightApp(host, "102", "Approval", "https://apps.demo.example/approval")
        val page = shadowOf(host).nextStartedActivity
        assertEquals(LightAppActivity::class.java.name, page.component!!.className)
        // The URL reaches the light app page as an extra.
        assertEquals("https://apps.demo.example/approval", page.getStringExtra(LightAppActivity.EXTRA_URL))
    }
}
