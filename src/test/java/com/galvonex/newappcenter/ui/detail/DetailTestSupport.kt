package com.galvonex.newappcenter.ui.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.testutil.StubServerRule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Opens the real detail screen as its callers do and waits for the app's info from the server. */
fun openDetail(appId: String, appName: String, manager: Boolean): AppDetailActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), AppDetailActivity::class.java)
        .putExtra("portal", AppEntity(appId = appId, appName = appName))
        .putExtra("isManager", manager)
    return Robolectric.buildActivity(AppDetailActivity::class.java, intent).setup().get()
}

fun await(done: () -> Boolean) = StubServerRule.awaitMain { done() }

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The names shown in the rows of a scope list. */
fun RecyclerView.names(nameId: Int): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(0, 0, 1080, measuredHeight)
    return (0 until childCount).map { (getChildAt(it) as ViewGroup).text(nameId) }
}

/** Sends a request the way the program does, blocking, and returns its result. */
fun <T> call(request: Request<T>): T {
    val response = NetworkDispatcher.getInstance().execute(request)
    if (!response.isSuccess) throw AssertionError(response.error.errorMessage)
    return response.result
}
