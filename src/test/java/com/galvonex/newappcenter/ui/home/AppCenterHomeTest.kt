/*
 * Covers the app center home and the helpers it uses to open apps, against the stub server. The
 * tests read the home list's category adapter, the title bar's popup menu, the tips dialog
 * fragment and the intents recorded on an activity's shadow. open waits for the started intent,
 * because some kinds of app wait on the server before starting a screen. The last two tests drive
 * AppListSyncManager and AppCenterHelper directly and check the stored times, the app repository
 * and the data the stub server kept.
 */
package com.galvonex.newappcenter.ui.home

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Me
import com.dornemex.emp.shell.config.ShellSPConfigModule
import com.galvonex.appcenter.R
import com.galvonex.appcenter.ui.AppMarketActivity
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.request.UserAllAppsRequest
import com.galvonex.newappcenter.ui.detail.await
import com.galvonex.newappcenter.ui.detail.call
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.newappcenter.store.AppRepository
import com.galvonex.newappcenter.util.AppCenterHelper
import com.galvonex.newappcenter.util.AppListSyncManager
import com.galvonex.newappcenter.view.AppCenterNewVersionTipsDialog
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appmodule.AppAccessHelper
import com.galvonex.testutil.StubServerRule
import com.galvonex.stub.server.Store
import com.kdweibo.android.data.e.AppCenterSetting
import com.kdweibo.android.data.prefs.UserPrefs
import com.kdweibo.android.ui.homemain.WorkBenchUnReadEvent
import com.kdweibo.android.ui.lightapp.LightAppActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
class AppCenterHomeTest {

    @get:Rule
    val server = StubServerRule()

    /**
     * visible() attaches the window, so the list lays out its rows and the title bar menu can show
     * its popup.
     */
    private fun home(): AppCenterActivity =
        Robolectric.buildActivity(AppCenterActivity::class.java).setup().visible().get()

    /**
     * Waits for the adapter to fill, then reduces each category to its name and app names so whole
     * lists can be compared.
     */
    private fun shownCategories(a: Activity): List<Pair<String?, List<String?>>> {
        val adapter = a.findViewById<RecyclerView>(R.id.rv_app_list).adapter as AppCategoryAdapter
        await { adapter.getAppCategoryList().isNotEmpty() }
        return adapter.getAppCategoryList().map { c -> c.categoryName to c.apps.map { it.appName } }
    }

    @Test
    fun homeShowsTheCategoriesAndAppsOfTheUserInOrder() {
        // The server's own category list is the expected value for every row after the first.
        val fromServer = call(UserAllAppsRequest(null)).map { c -> c.categoryName to c.apps.map { it.appName } }
        val shown = shownCategories(home())
        // apps flagged fIsSelf come first under the "recently listed" row, then the server's categories
        assertEquals("最近上架" to listOf("Team Board"), shown[0])
        assertEquals(fromServer, shown.drop(1))
    }

    @Test
    fun menuShowsManageAndMarketOnlyWithAppAuth() {
        // Each pair is a user id and whether that user has app authority. The setting is first set
        // to the opposite value, so the wait proves the home fetched it.
        for ((person, auth) in listOf("10002" to false, "10001" to true)) {
            Me.get().id = person
            AppCenterSetting.setHasAppAuth(!auth)
            val a = home()
            await { AppCenterSetting.hasAppAuth() == auth }
            a.findViewById<com.kdweibo.android.ui.view.TitleBar>(R.id.titlebar).topRightBtn.performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            val shown = if (auth) View.VISIBLE else View.GONE
            assertEquals(shown, menu.findViewById<View>(R.id.ll_manage).visibility)
            assertEquals(shown, menu.findViewById<View>(R.id.ll_market).visibility)
            // Without authority the manage entry is hidden, so the customise entry is clicked
            // instead; each entry opens its own screen.
            val entry = if (auth) R.id.ll_manage else R.id.ll_custom
            menu.findViewById<View>(entry).performClick()
            val expected = if (auth) AppManageActivity::class.java else AppCenterEditActivity::class.java
            assertEquals(expected.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun tipsDialogShowsOnceAndItsStartButtonClosesIt() {
        val first = home()
        // The tips dialog is a fragment that the first home shows under a fixed tag.
        val dialog = first.supportFragmentManager.findFragmentByTag(AppCenterNewVersionTipsDialog.getDialogTag())
                as AppCenterNewVersionTipsDialog
        dialog.requireView().findViewById<View>(R.id.tv_dialog_start).performClick()
        // Idling lets the dismissal commit before the fragment is looked up again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(first.supportFragmentManager.findFragmentByTag(AppCenterNewVersionTipsDialog.getDialogTag()))
        // A second home does not show the dialog again, so the state that it was shown outlives
        // the first activity.
        assertNull(home().supportFragmentManager.findFragmentByTag(AppCenterNewVersionTipsDialog.getDialogTag()))
    }

    /** Opens the app as the home does and returns the class and light-app address of the screen it started. */
    private fun open(a: Activity, app: AppEntity, hybrid: Boolean = false): Pair<String, String?> {
        // Hybrid apps open through AppAccessHelper by id and name; all other apps open through
        // openApp with the entity.
        if (hybrid) AppAccessHelper.openHybridApp(a, app.appId, app.appName) else AppCenterHelper.openApp(a, app)
        // Peeks first, so the wait does not consume the intent, then takes it, which removes it
        // from the shadow's queue before the next case.
        await { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        return intent.component!!.className to intent.getStringExtra(LightAppActivity.EXTRA_URL)
    }

    @Test
    fun eachKindOfAppOpensWhereItLeads() {
        // AppMarketActivity serves only as a context whose shadow records the started screens.
        val a = Robolectric.buildActivity(AppMarketActivity::class.java).setup().get()
        val light = LightAppActivity::class.java.name
        // light apps (2, 4), mini apps and hybrid apps: the light-app page with the address the server gives
        assertEquals(light to "https://apps.demo.example/attendance", open(a, AppEntity("101", "Attendance", appType = 2)))
        assertEquals(light to "https://apps.demo.example/admin", open(a, AppEntity("111", appType = 4)))
        assertEquals(light to "https://apps.demo.example/notes", open(a, AppEntity("104", miniApp = true)))
        assertEquals(light to "https://apps.demo.example/attendance", open(a, AppEntity("101", isEnableHybrid = true), true))
        // addresses with the cloudhub / xuntong schemes
        val native = "cloudhub://nativeapp?package=com.demo.meeting"
        assertEquals(light to native, open(a, AppEntity("105", appType = 2, appAddress = native)))
        assertEquals("com.galvonex.scan.CameraFetureBizActivity", open(a, AppEntity("106", appType = 2, appAddress = "cloudhub://scan")).first)
        assertEquals("com.galvonex.search.home.SearchMainActivity", open(a, AppEntity("107", appType = 2, appAddress = "xuntong:search?key=a")).first)
        // built-in apps through the router
        val plain = "com.galvonex.framework.router.PlainRouteActivity"
        assertEquals(plain, open(a, AppEntity("900001", appType = 1)).first)
        assertEquals(plain, open(a, AppEntity("900003", appType = 1)).first)
        assertEquals("com.galvonex.scan.CameraFetureBizActivity", open(a, AppEntity("800001", appType = 1)).first)
        // type 3: the copy-address dialog; an unknown type: the toast
        AppCenterHelper.openApp(a, AppEntity("103", "Reports", appType = 3, appAddress = "https://reports.demo.example"))
        assertNotNull(ShadowDialog.getLatestDialog())
        // The copy-address dialog starts no screen.
        assertNull(shadowOf(a).nextStartedActivity)
        AppCenterHelper.openApp(a, AppEntity("999", appType = 9))
        assertEquals(a.getString(R.string.m_app_center_toast_50), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeMainShowsTheStickyUnreadCountOnItsBadge() {
        // Posted sticky before the fragment exists, so EventBus delivers it when the fragment
        // registers.
        EventBus.getDefault().postSticky(WorkBenchUnReadEvent(5))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The fragment is created with isHomeMain set, which is the mode that shows the badge
        // under test.
        val fragment = AppCenterFragment().apply { arguments = android.os.Bundle().apply { putBoolean("isHomeMain", true) } }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val badge = fragment.requireView().findViewById<TextView>(R.id.home_main_title_badge)
        assertEquals("5" to View.VISIBLE, badge.text.toString() to badge.visibility)
        // A later sticky count of 0 hides the badge.
        EventBus.getDefault().postSticky(WorkBenchUnReadEvent(0))
        assertEquals(View.GONE, badge.visibility)
        // Destroying the host and clearing sticky events keep the count from reaching later tests.
        host.destroy()
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun syncAsksTheServerOnlyForNewerTimesAndStoresTheAnswer() {
        // Renames app 101 on the server, so a fetch shows up as the new name in the local
        // repository.
        server.server.withData { Store.app(it, "101").addProperty("appName", "Attendance 2") }
        val cache = ShellSPConfigModule.getInstance()
        // With this stored time, a query for an older or equal time changes neither the time nor
        // the repository, while a later time fetches and stores both.
        cache.setAppListUpdateTime("20240102")
        AppListSyncManager.queryListAppFromUserTask("20240101")
        AppListSyncManager.queryListAppFromUserTask("20240102")
        assertEquals("20240102", cache.getAppListUpdateTime())
        assertNotEquals("Attendance 2", AppRepository.findAppById("101")?.appName)
        AppListSyncManager.queryListAppFromUserTask("20240103")
        assertEquals("20240103", cache.getAppListUpdateTime())
        assertEquals("Attendance 2", AppRepository.findAppById("101")?.appName)

        // Admin changes follow the same rule: a change time equal to the stored one is ignored,
        // and a later one refreshes the admin flag and the time.
        UserPrefs.setAppAdmin(false)
        UserPrefs.setAppAdminChangeTime(100)
        AppListSyncManager.notifyAppAdminChange(100)
        assertEquals(100L, UserPrefs.getAppAdminChangeTime())
        AppListSyncManager.notifyAppAdminChange(200)
        await { UserPrefs.isAppAdmin() }
        assertEquals(200L, UserPrefs.getAppAdminChangeTime())
    }

    @Test
    fun adminMessageIsSentAndItsOutcomeToasted() {
        val a = Robolectric.buildActivity(AppMarketActivity::class.java).setup().get()
        AppCenterHelper.sendAdminMessage(a, "apply")
        await { ShadowToast.getTextOfLatestToast() == a.getString(R.string.app_operation_6) }
        // withData reads the messages the stub server kept, and single() requires that exactly one
        // was sent.
        val sent = server.server.withData { it.getAsJsonArray("adminMessages").single().asJsonObject }
        assertEquals("apply" to "Lin Admin", sent["type"].asString to sent["userName"].asString)
        // After open_eid is changed, the same send ends with the other toast.
        Me.get().open_eid = "eid-other"
        AppCenterHelper.sendAdminMessage(a, "apply")
        await { ShadowToast.getTextOfLatestToast() == a.getString(R.string.app_operation_5) }
    }
}
