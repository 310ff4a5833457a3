/*
 * Drives the scope editor, AppModifyScopeActivity, through Robolectric: choosing all members or a
 * custom scope, adding people, departments and roles through pickers, saving from the title bar,
 * and leaving with unsaved changes. The system does not launch the pickers. Instead, pick builds
 * the recorded picker intent, ticks rows by label and feeds the picker's result back to the
 * editor. serverScope then reads the stored scope with a blocking request, so the tests check the
 * server's state and not only the screen.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity
import com.galvonex.appcenter.R
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.request.GetOpenAppAuthRequest
import com.galvonex.newappcenter.ui.detail.picker.PersonSelectActivity
import com.galvonex.newappcenter.ui.detail.picker.RoleSelectActivity
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.testutil.StubServerRule
import com.galvonex.utils.dialog.MyDialogBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppModifyScopeActivityTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * Waits until getAppPermission is non-null, because the editor's current scope arrives from
     * the server after setup and the tests act on it.
     */
    private fun openEditor(appId: String, appName: String): AppModifyScopeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppModifyScopeActivity::class.java)
            .putExtra("extra_appId", appId)
            .putExtra("extra_appName", appName)
        val editor = Robolectric.buildActivity(AppModifyScopeActivity::class.java, intent).setup().get()
        await { editor.getAppPermission() != null }
        return editor
    }

    /** Answers the picker the editor just opened by ticking the rows with these labels. */
    private fun <A : Activity> pick(editor: Activity, picker: Class<A>, vararg labels: String) {
        // Consumes the editor's latest start-for-result, so the click that opened the picker must
        // come directly before this call.
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(picker.name, request.intent.component!!.className)
        val screen = Robolectric.buildActivity(picker, request.intent).setup().get()
        val list = screen.findViewById<ListView>(R.id.picker_list)
        // The picker fills its list asynchronously, and ticking before the rows exist would send
        // back an empty selection.
        await { list.adapter.count > 0 }
        for (i in 0 until list.adapter.count) {
            // Every row is set explicitly, so the result holds exactly the listed labels, whatever
            // the picker had checked before.
            list.setItemChecked(i, labels.contains(list.adapter.getItem(i) as String))
        }
        screen.findViewById<View>(R.id.picker_done).performClick()
        // Gives the editor the picker's own result code and intent, as the system would when the
        // picker returns.
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun serverScope(appId: String): AppPermissionEntity =
        call(GetOpenAppAuthRequest(object : Response.ResponseCallback<AppPermissionEntity>() {
            override fun onSuccess(result: AppPermissionEntity) {}
        }).apply { this.appId = appId })

    @Test
    fun pickingTwoPersonsADepartmentAndARoleSavesExactlyThose() {
        val editor = openEditor("101", "Attendance")
        editor.findViewById<View>(R.id.ll_custom).performClick()
        editor.findViewById<View>(R.id.iv_add_person).performClick()
        pick(editor, PersonSelectActivity::class.java, "Wu User", "Chen Dev")
        editor.findViewById<View>(R.id.iv_add_org).performClick()
        pick(editor, DepartmentSelectActivity::class.java, "R&D")
        editor.findViewById<View>(R.id.iv_add_role).performClick()
        pick(editor, RoleSelectActivity::class.java, "Developer")
        assertEquals(listOf("R&D"), editor.findViewById<RecyclerView>(R.id.rv_org).names(R.id.tv_name))

        editor.titleBar.topRightBtn.performClick()
        await { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // The stored ids are checked, not the labels, so each picker must map a ticked label to
        // its server id.
        val saved = serverScope("101")
        assertEquals(6, saved.openType)
        assertEquals(listOf("10002", "10003"), saved.personIds)
        assertEquals(listOf("org-2"), saved.orgIds)
        assertEquals(listOf("role-3"), saved.roleIds)
    }

    @Test
    fun saveBeforeTheScopeHasLoadedDoesNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppModifyScopeActivity::class.java)
            .putExtra("extra_appId", "no-such-app").putExtra("extra_appName", "Gone")
        val editor = Robolectric.buildActivity(AppModifyScopeActivity::class.java, intent).setup().get()
        // For an app the server does not know, the scope never loads, and save must then neither
        // finish nor open a dialog.
        editor.titleBar.topRightBtn.performClick()
        assertFalse(editor.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun customWithNothingChosenIsRefused() {
        val editor = openEditor("101", "Attendance")
        editor.findViewById<View>(R.id.ll_custom).performClick()
        assertEquals(true, editor.findViewById<RadioButton>(R.id.cb_custom).isChecked)

        editor.titleBar.topRightBtn.performClick()
        // Idles the main looper so any toast posted there is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(editor.getString(R.string.m_appcenter_manage_scope_custom_empty_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        // The server's openType still equals the value the other tests start from, which shows the
        // refused save sent nothing.
        assertEquals(1, serverScope("101").openType)
    }

    @Test
    fun enablingAnAppSavesItsScopeThenOpensIt() {
        val detail = openDetail("110", "Contract Sign", true)
        val open = { detail.window.decorView.text(R.id.tv_app_open) }
        // Waiting for the app_detail_2 label means the info page has loaded the app's state before
        // the button is clicked.
        await { open() == detail.getString(R.string.app_detail_2) }
        detail.findViewById<View>(R.id.tv_app_open).performClick()
        val request = shadowOf(detail).nextStartedActivityForResult
        // The editor is built from the exact intent the detail screen started for a result, so it
        // receives the detail screen's extras and request code.
        assertEquals(2177, request.requestCode)
        val editor = Robolectric.buildActivity(AppModifyScopeActivity::class.java, request.intent).setup().get()
        await { editor.getAppPermission() != null }
        editor.findViewById<View>(R.id.ll_all_members).performClick()
        editor.titleBar.topRightBtn.performClick()
        await { editor.isFinishing }

        assertEquals(1, serverScope("110").openType)
        // Reads the app's openStatus back from the server after the save.
        assertEquals(0, call(GetAppInfoRequest("110", object : Response.ResponseCallback<AppEntity>() {
            override fun onSuccess(result: AppEntity) {}
        })).openStatus)
        // the change event makes the info tab load the app again
        await { open() == detail.getString(R.string.app_detail_1) }
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        val editor = openEditor("101", "Attendance")
        editor.findViewById<View>(R.id.ll_custom).performClick()
        // With an unsaved choice, back shows a confirm dialog instead of finishing.
        editor.onBackPressed()
        assertFalse(editor.isFinishing)
        (ShadowDialog.getLatestDialog() as MyDialogBase).findViewById<View>(R.id.dialog_btn_right).performClick()
        // The dialog's right button leaves without saving, as the unchanged openType below shows.
        assertEquals(true, editor.isFinishing)
        assertEquals(1, serverScope("101").openType)
    }
}
