/*
 * Checks that WebHookView shows the webhook it is given, and that its copy button puts the webhook
 * on the system clipboard and shows a toast.
 */
package com.galvonex.robot.widget

import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.ccwy.yzj.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebHookViewTest {

    @Test
    fun copyPutsWebhookOnClipboardWithToast() {
        val app = RuntimeEnvironment.getApplication()
        // The view is built on the application context, so no activity is needed.
        val view = WebHookView(app)
        view.setWebHook("https://hook.example/robot/abc")
        assertEquals("https://hook.example/robot/abc", view.findViewById<TextView>(R.id.act_group_robot_done_wh)!!.text.toString())

        // The click must write the clipboard synchronously, since the clipboard is read straight
        // after with no looper idling.
        view.findViewById<View>(R.id.act_group_robot_done_copy)!!.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("https://hook.example/robot/abc", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }
}
