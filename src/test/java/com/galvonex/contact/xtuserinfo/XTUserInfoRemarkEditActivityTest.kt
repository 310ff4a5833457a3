/*
 * Drives the remark editor through Robolectric against the stub server. Each test opens the
 * activity for a person id, types a remark and taps the title bar's right button. It then checks
 * either the result given back to the caller and the remark stored on the server, or the failure
 * toast with the screen still open.
 */
package com.galvonex.contact.xtuserinfo

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.ccwy.yzj.R
import com.galvonex.contact.request.PersonDetailRequest
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.testutil.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class XTUserInfoRemarkEditActivityTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * The person id goes in the "id" extra, and setup() creates, starts and resumes the activity
     * before any view is touched.
     */
    private fun open(id: String): XTUserInfoRemarkEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), XTUserInfoRemarkEditActivity::class.java).putExtra("id", id)
        return Robolectric.buildActivity(XTUserInfoRemarkEditActivity::class.java, intent).setup().get()
    }

    private fun save(activity: XTUserInfoRemarkEditActivity, remark: String) {
        activity.findViewById<EditText>(R.id.remarks_text).setText(remark)
        activity.titleBar.findViewById<android.view.View>(R.id.btn_right).performClick()
    }

    @Test
    fun remarkIsSavedOnTheServerAndReturned() {
        val activity = open("10002")
        save(activity, "Sales lead")
        // The save completes asynchronously, so the test waits for isFinishing before it reads the
        // result code and intent.
        StubServerRule.awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Sales lead", shadowOf(activity).resultIntent.getStringExtra("remarks"))
        // Reads the person back with a blocking request, which shows the remark reached the server
        // and not only the result intent.
        val person = NetworkDispatcher.getInstance().execute(PersonDetailRequest("10002", null)).result
        assertEquals("Sales lead", person.remark)
    }

    @Test
    fun failureToastsAndStays() {
        val activity = open("no-such-person")
        save(activity, "x")
        StubServerRule.awaitMain { ShadowToast.getLatestToast() != null }
        assertEquals("person not found", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
