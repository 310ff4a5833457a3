/*
 * Robolectric tests for the app search and app manage screens, checked against the stub server's
 * own answers. Each test reads the list the screen shows through its adapter with listed, and
 * types into the search field with type. It then compares that list with what the request classes
 * return when called directly. StubServerRule starts and resets the server before each test.
 */
package com.galvonex.newappcenter.ui.search

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.adapter.AppListAdapter
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.request.RemoveAppRequest
import com.galvonex.newappcenter.request.SearchManageAppRequest
import com.galvonex.newappcenter.request.UserAllAppsRequest
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.newappcenter.ui.detail.await
import com.galvonex.newappcenter.ui.detail.call
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.testutil.StubServerRule
import com.kdweibo.android.util.EventBusHolder
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSearchManageTest {

    /**
     * Gives every test a freshly loaded server, with the app's base address pointed at it.
     */
    @get:Rule
    val server = StubServerRule()

    /**
     * Reads the adapter's model list rather than the visible rows, so items that are not laid out
     * still count.
     */
    private fun listed(a: Activity, listId: Int): List<AppEntity> =
        (a.findViewById<RecyclerView>(listId).adapter as AppListAdapter).getAppCategoryList()

    /** Types into the search box and waits past the 400 ms debounce for the screen to settle on a state. */
    private fun type(a: Activity, text: String, done: () -> Boolean) {
        // Setting the text fires the field's text watcher, which starts the debounced search.
        a.findViewById<EditText>(R.id.et_search).setText(text)
        Thread.sleep(450)
        await(done)
    }

    /**
     * With an empty keyword the manage search asks for the unfiltered list, which serves as the
     * reference. The result comes from call's return value, so the callback does nothing.
     */
    private fun allAppNames(): List<String?> = call(SearchManageAppRequest(none()).apply { keyword = "" }).map { it.appName }

    @Test
    fun searchListsOnlyTheMatchingAppsOrTheEmptyView() {
        // the first text arrives before the io thread has run anything
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        // An io handler that returns a TestScheduler, which is never advanced, holds any io work
        // scheduled during setup. The handler stays only while the activity is built, and the
        // finally block restores the real schedulers even if setup throws.
        val a = try {
            Robolectric.buildActivity(AppSearchActivity::class.java).setup().get().apply { findViewById<EditText>(R.id.et_search).setText("in") }
        } finally {
            RxJavaPlugins.reset()
        }
        val list = a.findViewById<View>(R.id.fl_list)
        // Typing the same text again starts a search that runs on the real io scheduler.
        type(a, "in") { list.visibility == View.VISIBLE }
        val names = listed(a, R.id.rv_saerch_app_list).map { it.appName }
        // The expected set is every app name across the user's categories, flattened into one
        // list.
        val usersApps = call(UserAllAppsRequest(null)).flatMap { c -> c.apps.map { it.appName } }
        // The sets are compared, so order and repeated names are ignored. The `!!` assumes every
        // name from the server is non-null.
        assertEquals(usersApps.filter { it!!.contains("in", true) }.toSet(), names.toSet())

        type(a, "no such app") { a.findViewById<View>(R.id.search_no_result).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun manageFiltersAsTypedOpensDetailAndDropsARemovedApp() {
        val a = Robolectric.buildActivity(AppManageActivity::class.java).setup().get()
        await { listed(a, R.id.rv_manage_app_list).isNotEmpty() }
        assertEquals(allAppNames(), listed(a, R.id.rv_manage_app_list).map { it.appName })

        // allAppNames queries the server again on each poll. The wait ends once the filter has
        // shrunk the list below the full count.
        type(a, "in") { listed(a, R.id.rv_manage_app_list).size < allAppNames().size }
        val filtered = listed(a, R.id.rv_manage_app_list)
        // The isNotEmpty check matters because all on an empty list is true.
        assertTrue(filtered.isNotEmpty() && filtered.all { it.appName!!.contains("in", true) })

        val list = a.findViewById<RecyclerView>(R.id.rv_manage_app_list)
        // With no window attached, the RecyclerView creates no children until it is measured and
        // laid out. This gives it a 1080-pixel width and an unbounded height, so getChildAt(0)
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.getChildAt(0).performClick()
        // Robolectric records the intent rather than opening the detail screen.
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(AppDetailActivity::class.java.name, detail.component!!.className)

        val removed = filtered[0].appId
        // The app is removed on the server directly. The screen learns of it only through the
        // event posted next.
        call(RemoveAppRequest(removed, none()))
        EventBusHolder.getInstance().post(PortalChangeEvent(2))
        Thread.sleep(450)
        // After the reload the list matches the server's full list, which has already dropped the
        // removed app.
        await { listed(a, R.id.rv_manage_app_list).size == allAppNames().size }
        assertTrue(listed(a, R.id.rv_manage_app_list).none { it.appId == removed })
    }

    /**
     * A callback of any result type that ignores the result.
     */
    private fun <T> none() = object : Response.ResponseCallback<T>() {
        override fun onSuccess(result: T) {}
    }
}
