/*
 * Drives AppCenterOldActivity through its show-type and category extras against StubServerRule,
 * waiting on the main thread for server-backed loads. It then inspects the list adapter, row views
 * and dialogs. Server-side effects are checked by reading or editing the stub server's JSON data.
 * The helpers open the screen, collect the adapter's AppEntity items, run a search through the IME
 * action and look up one app in the server's apps array.
 */
package com.galvonex.appcenter

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.galvonex.appcenter.ui.AppCenterOldActivity
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.stub.server.Store
import com.galvonex.testutil.StubServerRule
import com.galvonex.utils.dialog.MyDialogBase
import com.kdweibo.android.util.EventBusHolder
import com.kdweibo.android.ui.lightapp.LightAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The older app list in its host, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class AppCenterOldTest {

    @get:Rule
    val server = StubServerRule()

    private fun open(showType: Int, categoryId: String? = null): AppCenterOldActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppCenterOldActivity::class.java)
            .putExtra(AppCenterOldActivity.EXTRA_SHOW_TYPE, showType)
        categoryId?.let { intent.putExtra(AppCenterOldActivity.EXTRA_CATEGORY_ID, it) }
        // setup runs the activity through to resume, so its loading has started before the tests
        // wait on it.
        return Robolectric.buildActivity(AppCenterOldActivity::class.java, intent).setup().get()
    }

    private fun AppCenterOldActivity.list() = findViewById<ListView>(R.id.app_center_listview)

    private fun AppCenterOldActivity.apps(): List<AppEntity> =
        list().adapter.let { a -> (0 until a.count).mapNotNull { a.getItem(it) as? AppEntity } }

    private fun AppCenterOldActivity.search(text: String) {
        val edit = findViewById<EditText>(R.id.txtSearchedit)
        edit.setText(text)
        // The search is fired by sending the IME search action after the text is set.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * The tests edit and read the returned JSON object directly: changes before opening alter what
     * the server serves, and reads after an action see what the server recorded.
     */
    private fun serverApp(appId: String) = server.server.data().getAsJsonArray("apps")
        .map { it.asJsonObject }.first { it.get("appId").asString == appId }

    @Test
    fun categoryListShowsTheAppsOfThatCategory() {
        // App 110 gets orderState 1 before the screen opens; the row check below expects that
        // app's action to read Buy app.
        serverApp("110").addProperty("orderState", 1)
        val activity = open(1, "1")
        StubServerRule.awaitMain { activity.apps().isNotEmpty() }
        val apps = activity.apps()
        assertTrue(apps.all { it.categoryId == 1L })
        assertTrue(apps.map { it.appName }.containsAll(listOf("Attendance", "Approval")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.app_center_nodata).visibility)
        val list = activity.list()
        // an app that must be bought is labelled as its action opens the buy page
        val row = list.adapter.getView(list.headerViewsCount + apps.indexOfFirst { it.appId == "110" }, null, list)
        assertEquals("Buy app", row.findViewById<TextView>(R.id.app_old_action).text.toString())
        // its logo is fetched from the server
        val logo = row.findViewById<ImageView>(R.id.app_old_logo)
        // The logo is awaited until the ImageView holds a BitmapDrawable 48 pixels wide, the width
        // the test expects from the served image.
        StubServerRule.awaitMain { (logo.drawable as? BitmapDrawable)?.bitmap?.width == 48 }
    }

    @Test
    fun searchWithAndWithoutResults() {
        val activity = open(2)
        // Show type 2 is expected to show the search box before any search runs.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.app_center_searchbox).visibility)
        activity.search("attend")
        StubServerRule.awaitMain { activity.apps().isNotEmpty() }
        assertEquals(listOf("Attendance"), activity.apps().map { it.appName })

        activity.search("no such app")
        StubServerRule.awaitMain { activity.apps().isEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.app_center_nodata).visibility)
    }

    @Test
    fun deleteRemovesTheAppOnTheServerAndFromTheList() {
        val activity = open(3)
        StubServerRule.awaitMain { activity.apps().any { it.appId == "101" } }
        val list = activity.list()
        val row = list.adapter.getView(list.headerViewsCount + activity.apps().indexOfFirst { it.appId == "101" }, null, list)
        row.findViewById<View>(R.id.app_old_delete).performClick()
        (ShadowDialog.getLatestDialog() as MyDialogBase).findViewById<View>(R.id.dialog_btn_right).performClick()

        // The wait also needs a non-empty list, so a list emptied mid-reload does not count as the
        // app having been removed.
        StubServerRule.awaitMain { activity.apps().none { it.appId == "101" } && activity.apps().isNotEmpty() }
        assertTrue(serverApp("101").get("removed").asBoolean)
    }

    @Test
    fun bannerClickOpensTheAdAndCloseHidesIt() {
        val activity = open(1)
        val banner = activity.findViewById<View>(R.id.app_banner_layout)
        StubServerRule.awaitMain { banner.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.app_banner_image).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(LightAppActivity::class.java.name, page.component!!.className)
        assertEquals("https://www.demo.example/welcome", page.getStringExtra(LightAppActivity.EXTRA_URL))

        activity.findViewById<View>(R.id.app_banner_close).performClick()
        // the next ad (not closable) takes its place; closing it is not offered
        assertEquals(View.GONE, activity.findViewById<View>(R.id.app_banner_close).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun portalChangeReloadsTheList() {
        val activity = open(1, "1")
        StubServerRule.awaitMain { activity.apps().any { it.appId == "102" } }
        // App 102 is marked removed on the server only after the first load, so it disappears only
        // if the posted PortalChangeEvent makes the screen fetch again; the wait needs a non-empty
        // list without 102.
        server.server.withData { Store.app(it, "102").addProperty("removed", true) }
        EventBusHolder.getInstance().post(PortalChangeEvent(2))
        StubServerRule.awaitMain { activity.apps().isNotEmpty() && activity.apps().none { it.appId == "102" } }
    }
}
