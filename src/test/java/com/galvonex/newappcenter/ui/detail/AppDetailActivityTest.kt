/*
 * Checks the app detail screen, opened through openDetail, against the stub server. A manager gets
 * a ViewPager that drives a CommonTabLayout of three pages, with the scope page at index 1 and the
 * developer page at index 2. A non-manager gets the info page alone in a plain container. The
 * removal test opens the manage screen first, so that screen is alive when the removal's change
 * event arrives.
 */
package com.galvonex.newappcenter.ui.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.testutil.StubServerRule
import com.galvonex.utils.dialog.MyDialogBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDetailActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun managerSeesThreeTabsWithTheAppsFields() {
        val activity = openDetail("102", "Approval", true)
        // The intent's AppEntity carries only the id and name, so waiting for the secret shown
        // means the server reply has been bound.
        await { activity.window.decorView.text(R.id.tv_app_secret) == "key-102" }
        val root = activity.window.decorView
        assertEquals(3, activity.findViewById<CommonTabLayout>(R.id.detail_main_tab).tabCount)
        assertEquals("Approval", root.text(R.id.tv_app_name))
        assertEquals("102", root.text(R.id.tv_app_id))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_app_dev).visibility)

        // the developer tab, reached through the pager the tabs drive
        activity.findViewById<ViewPager>(R.id.detail_main_vp).currentItem = 2
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(2, activity.findViewById<CommonTabLayout>(R.id.detail_main_tab).currentTab)
        assertEquals(activity.getString(R.string.m_appcenter_dev_type_process), root.text(R.id.tv_todo_type))
        assertEquals("#C62828", root.text(R.id.tv_theme_color))
    }

    @Test
    fun nonManagerSeesTheInfoTabAlone() {
        val activity = openDetail("101", "Attendance", false)
        // The info note comes from the server reply, so waiting on it means the info page has
        // loaded.
        await { activity.window.decorView.text(R.id.tv_app_info_note) == "Office" }
        // The non-manager layout has no tab bar at all, so findViewById returns null rather than a
        // hidden view.
        assertNull(activity.findViewById<View>(R.id.detail_main_tab))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_container).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_app_dev).visibility)
        assertEquals("Attendance", activity.window.decorView.text(R.id.tv_app_name))
    }

    @Test
    fun customScopeShowsTheNamesOnTheScopeTab() {
        val activity = openDetail("102", "Approval", true)
        activity.findViewById<ViewPager>(R.id.detail_main_vp).currentItem = 1
        // Kept as a lambda so that each call looks the view up again once the pager has created
        // the scope page.
        val custom = { activity.findViewById<View>(R.id.view_scope_custom) }
        await { custom().visibility == View.VISIBLE }
        assertEquals(listOf("Chen Dev"), custom().findViewById<RecyclerView>(R.id.rv_person).names(R.id.tv_person_name))
        assertEquals(listOf("Sales"), custom().findViewById<RecyclerView>(R.id.rv_org).names(R.id.tv_name))
        assertEquals(listOf("Finance"), custom().findViewById<RecyclerView>(R.id.rv_role).names(R.id.tv_name))
    }

    @Test
    fun removingTheAppTakesItOffTheServersListsAndTheManageScreen() {
        // The manage screen must already list app 103 before the detail screen opens, so its later
        // reload is what removes it.
        val manage = Robolectric.buildActivity(AppManageActivity::class.java).setup().get()
        val managed = { (manage.findViewById<RecyclerView>(R.id.rv_manage_app_list).adapter as AppListAdapter).getAppCategoryList().map { it.appId } }
        await { managed().contains("103") }
        val activity = openDetail("103", "Reports", true)
        // Removal goes through the title bar's popup menu and then the confirmation dialog's right
        // button.
        activity.titleBar.topRightBtn.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            .contentView.findViewById<View>(R.id.ll_remove).performClick()
        (ShadowDialog.getLatestDialog() as MyDialogBase).findViewById<View>(R.id.dialog_btn_right).performClick()
        await { activity.isFinishing }
        // the PortalChangeEvent the removal posts reloads the manage list
        await { managed().isNotEmpty() && !managed().contains("103") }
    }
}
