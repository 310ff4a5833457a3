/*
 * Tests the screen where a user reorders and hides apps within a category, against the stub
 * server. openFirstCategory opens the activity visible, waits until the category list has bound a
 * row after its header, and returns the nested grid. The tests drive that grid's AppSortAdapter
 * directly through moveItem. Saving goes through a confirmation dialog, and the user's settings
 * and app list are then read back from the server.
 */
package com.galvonex.newappcenter.ui.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.adapter.AppSortAdapter
import com.galvonex.newappcenter.request.UserAllAppsRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import com.galvonex.newappcenter.ui.detail.await
import com.galvonex.newappcenter.ui.detail.call
import com.galvonex.stub.server.Store
import com.galvonex.testutil.StubServerRule
import com.galvonex.utils.dialog.MyDialogBase
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppCenterEditTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * Set by openFirstCategory; the leaving test calls it twice, so the field then refers to the
     * second screen.
     */
    private lateinit var screen: AppCenterEditActivity

    /** Opens the customise screen, waits for the user's list and returns the first category's grid. */
    private fun openFirstCategory(): RecyclerView {
        // visible() attaches the window, so the RecyclerViews lay out their children and view
        // holders can be found.
        screen = Robolectric.buildActivity(AppCenterEditActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_app_list)
        await { (list.adapter as AppCategoryAdapter).getAppCategoryList().isNotEmpty() && list.childCount > 1 }
        // position 0 is the edit hint header
        return (list.findViewHolderForAdapterPosition(1) as AppCategoryAdapter.AppCategoryViewHolder).appsRecyclerView
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MyDialogBase

    @Test
    fun reorderHideAndSaveChangesTheUsersListOnTheServer() {
        val grid = openFirstCategory()
        val apps = (grid.adapter as AppSortAdapter).getApps()
        val (first, second) = apps[0].appId to apps[1].appId
        // moveItem reports whether the move was accepted; moving position 1 to 0 puts the second
        // app first.
        assertTrue((grid.adapter as AppSortAdapter).moveItem(1, 0))
        // the eye toggle of the (now) first app hides it: it moves to the end
        await { grid.findViewHolderForAdapterPosition(0) != null }
        // The eye control hides the app and moves it to the end of the list the adapter exposes,
        // which apps still refers to.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.fl_show_control).performClick()
        assertEquals(second, apps.last().appId)
        assertTrue(apps.last().hidden)
        // a drop at the hidden app is refused
        assertFalse((grid.adapter as AppSortAdapter).moveItem(0, apps.size - 1))
        // Taken from the screen's order before saving; the server's saved order of visible apps
        // must match it.
        val expectedVisible = apps.filter { !it.hidden }.map { it.appId }

        screen.titleBar.topRightBtn.performClick()
        await { ShadowDialog.getLatestDialog() is MyDialogBase }
        latestDialog().findViewById<View>(R.id.dialog_btn_right).performClick()
        assertTrue(screen.isFinishing)

        // The first category of the saved user settings holds both the visible order and the
        // hidden app.
        val saved = call(UserSettingAppsRequest(null)).first().apps
        assertEquals(expectedVisible, saved.filter { !it.hidden }.map { it.appId })
        assertEquals(listOf(second), saved.filter { it.hidden }.map { it.appId })
        assertEquals(first, expectedVisible[0])
        // A hidden app is also missing from the user's full app list on the server.
        assertFalse(call(UserAllAppsRequest(null)).flatMap { it.apps }.any { it.appId == second })
    }

    @Test
    fun anAppHiddenBeforeAnyOrderWasSavedComesLast() {
        // Marks app 101 hidden in user 10001's stored settings before any order exists, and before
        // the screen loads.
        server.server.withData { Store.settings(it, "10001").add("hidden", JsonParser.parseString("[\"101\"]")) }
        val apps = (openFirstCategory().adapter as AppSortAdapter).getApps()
        assertEquals("101", apps.last().appId)
        assertTrue(apps.last().hidden)
    }

    @Test
    fun leavingAsksFirstOnlyWhenThereAreUnsavedChanges() {
        openFirstCategory()
        // With no changes, back finishes at once without a dialog.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        val grid = openFirstCategory()
        // This move is the unsaved change that makes the next back ask first.
        assertTrue((grid.adapter as AppSortAdapter).moveItem(1, 0))
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        latestDialog().findViewById<View>(R.id.dialog_btn_left).performClick() // cancel: stays
        assertFalse(screen.isFinishing)
        // The title bar's left button asks the same question as back.
        screen.titleBar.topLeftBtn.performClick()
        latestDialog().findViewById<View>(R.id.dialog_btn_right).performClick() // leave
        assertTrue(screen.isFinishing)
    }
}
