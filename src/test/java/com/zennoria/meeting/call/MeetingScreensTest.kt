/*
 * Drives the meeting screens under Robolectric against the stub server that StubServerRule holds.
 * Each test starts the app through one of its own entry points: the chat scheme, the room-status
 * callback, or MeetingActivity.start. It then builds MeetingActivity from the intent that the
 * shadow recorded, clicks real views, and checks both the widgets and the rooms in the server's
 * data. Pushes arrive as JSON through DelegateHelper.parseFullPushCmd, and every asynchronous
 * outcome is waited for with await. The lifecycle helper is a singleton, so tearDown ends its
 * meeting after each test.
 */
package com.zennoria.meeting.call

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group as ChatGroup
import com.galvonex.contact.picker.GroupSelectActivity
import com.galvonex.delegate.DelegateHelper
import com.galvonex.meeting.common.widget.PhoneIconView
import com.galvonex.testutil.StubServerRule
import com.kdweibo.android.dao.PersonDaoManager
import com.zennoria.meeting.call.helper.CallForegroundMonitor
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import com.zennoria.meeting.call.request.MeetingCtoInfo
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.ui.MeetingActivity
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.live.LivePortraitSurfaceFragment
import com.zennoria.meeting.call.ui.social.SingleTipDialogFragment
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/** The meeting host opened under Robolectric against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MeetingScreensTest {
    @get:Rule
    val server = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value: each access asks the singleton again, so it gives the engine
     * of the current meeting rather than one captured when the test instance was made.
     */
    private val engine get() = MeetingLifeCycleHelper.getInstance().getMeetingEngine()

    /**
     * Ends the singleton's meeting so its engine and push state do not leak into the next test.
     */
    @After
    fun tearDown() = MeetingLifeCycleHelper.getInstance().end()

    /**
     * Sends the pairs as one LiveMsg push. The assert makes an unparsed push fail here instead of
     * surfacing later as an await that never completes.
     */
    private fun push(vararg pairs: Pair<String, Any>) =
        assertTrue(DelegateHelper.parseFullPushCmd("LiveMsg", JSONObject(mapOf(*pairs)).toString()))

    /**
     * How many toasts have already been checked. JUnit makes a new instance per test, so it starts
     * at 0 in each test.
     */
    private var toasts = 0

    private fun toast(text: String) {
        // Waits for a toast newer than the last one checked. For example, after one checked toast
        // toasts is 1, so this waits for a count of 2.
        await { ShadowToast.shownToastCount() > toasts }
        toasts = ShadowToast.shownToastCount()
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /**
     * MeetingActivity.start records its intent on the application's shadow, and
     * nextStartedActivity takes that intent to build and set up the screen.
     */
    private fun openMeeting(model: MeetingCtoModel): MeetingActivity {
        MeetingActivity.start(app, model, false)
        return Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun liveFromAGroupChatCreatesTheLiveThenTheSurfaceShowsAvatarOrVideo() {
        // the push that ended an earlier meeting is still the push LiveData's value
        MeetingLifeCycleHelper.getInstance().pushData.value = MeetingCtoInfo(id = "room-0").apply { action = "destroy" }
        // A host activity for parseChatScheme, on whose shadow the meeting screen's launch is
        // recorded.
        val chat = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertTrue(DelegateHelper.parseChatScheme(chat, Uri.parse("cloudhub://liveapp"), ChatGroup().apply { groupId = "grp-2"; groupType = 2 }, null))
        // peek leaves the intent in place, so the next line can still take it with
        // nextStartedActivity.
        await { shadowOf(chat).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title).setText("Quarterly review")
        screen.findViewById<View>(R.id.meeting_fra_live_portrait_establish_submit).performClick()
        // Submitting the title creates the live; the surface fragment replaces the content view
        // once the server has replied.
        await { screen.supportFragmentManager.findFragmentById(android.R.id.content) is LivePortraitSurfaceFragment }
        // single() fails if the submit created no room or more than one.
        val live = rooms().single()
        assertEquals("Quarterly review", live["title"].asString)
        assertEquals("grp-2", live["groupId"].asString)
        assertEquals(MeetingCtoModel.TYPE_LIVE, live["meetingType"].asInt)
        assertTrue(engine.boundViews.containsKey("10001"))

        val avatar = screen.findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar)
        val roomId = live["id"].asString
        // With cameraStatus 0, user 10002 is shown by avatar and gets no bound video view.
        push("id" to roomId, "action" to "state", "uid" to "10002", "userId" to "10002", "cameraStatus" to 0)
        await { avatar.visibility == View.VISIBLE }
        assertFalse(engine.boundViews.containsKey("10002"))
        // Switching cameraStatus to 1 binds a view for 10002 and hides the avatar.
        push("id" to roomId, "action" to "state", "uid" to "10002", "userId" to "10002", "cameraStatus" to 1)
        await { engine.boundViews.containsKey("10002") }
        assertEquals(View.GONE, avatar.visibility)
    }

    @Test
    fun incomingPhoneMeetingAcceptedTurnsNormalAndTogglesTheMike() {
        // Created by 10002 with only the creator joined, so for 10001 this is a call still
        // ringing.
        addRoom("room-5", MeetingCtoModel.TYPE_PHONE, "10002", listOf("10002", "10001"))
        // the enterprise's persons reach the person store after the start
        await { PersonDaoManager.getInstance().getPersonDetail("10002") != null }
        // Stands for whichever screen is in front; the meeting screen's launch is recorded on its
        // shadow.
        val current = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // What the foreground monitor asks once the app comes back (after its debounce).
        RoomRequest.getRoomStatus(CallForegroundMonitor.RoomStatusCallback(true))
        await { shadowOf(current).peekNextStartedActivity() != null }
        // the system recreates the screen (a rotation, say) while the call rings
        val screen = Robolectric.buildActivity(MeetingActivity::class.java, shadowOf(current).nextStartedActivity).setup().recreate().get()
        val calling = screen.findViewById<Group>(R.id.meeting_fra_phone_group_calling)
        val normal = screen.findViewById<Group>(R.id.meeting_fra_phone_group_normal)
        assertEquals(View.VISIBLE, calling.visibility)
        assertEquals(View.GONE, normal.visibility)
        // The caller's name comes from the person store, which is why the test first waited for
        // 10002's detail.
        assertEquals("Wu User", screen.findViewById<TextView>(R.id.meeting_fra_phone_name).text.toString())

        screen.findViewById<View>(R.id.meeting_fra_phone_accept).performClick()
        await { normal.visibility == View.VISIBLE }
        assertEquals(View.GONE, calling.visibility)
        // Accepting must have joined 10001 on the server, not only switched the groups.
        assertTrue("10001" in room("room-5").ids("joinedUserIds"))
        // The click goes to the inner icon view, which holds the listener.
        screen.findViewById<PhoneIconView>(R.id.meeting_fra_phone_mike).icon().performClick()
        assertTrue(engine.isLocalAudioMuted)
        // The mike state reads 0 after the mute.
        assertEquals(0, MeetingViewModel.get(screen).getMeetingLiveData().getMikeStateData().value)
        // Back minimises: the meeting goes on
        screen.onBackPressed()
        // Back only minimises: the screen stays and 10001 remains joined.
        assertFalse(screen.isFinishing)
        assertTrue("10001" in room("room-5").ids("joinedUserIds"))
    }

    @Test
    fun reminderGroupLinkAndShareLinkReachTheServer() {
        val screen = openMeeting(createRoom(MeetingCtoModel.TYPE_AUDIO, "10002", "10003"))
        val roomId = rooms().single()["id"].asString

        val sheet = SingleTipDialogFragment.newInstance()
        sheet.show(screen.supportFragmentManager, "tip")
        // Runs the pending fragment transaction so the sheet's view exists before requireView.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (sheet.requireView() as LinearLayout).getChildAt(0).performClick()
        // The first row of the sheet sends the message reminder, which the server stores as a tip
        // with mode "msg".
        await { room(roomId).getAsJsonArray("tips").size() == 1 }
        assertEquals("msg", room(roomId).getAsJsonArray("tips")[0].asJsonObject["mode"].asString)
        toast("Message reminder sent")

        val social = ChildMeetingViewModel.providerFor(screen, AttendeeViewModel::class.java).create()
        social.relateGroups(screen)
        var request: ShadowActivity.IntentForResult? = null
        await {
            // nextStartedActivityForResult consumes one entry per call. Any launch aimed at
            // another activity is dropped, and the elvis operator keeps an earlier match once one
            // has been found.
            request = shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component?.className == GroupSelectActivity::class.java.name } ?: request
            request != null
        }
        val picker = Robolectric.buildActivity(GroupSelectActivity::class.java, request!!.intent).setup().get()
        val list = picker.findViewById<ListView>(com.ccwy.yzj.R.id.picker_list)
        // The picker loads its groups asynchronously, so the wait is for a filled adapter before
        // checking a row.
        await { list.adapter != null && list.adapter.count > 0 }
        list.setItemChecked(0, true)
        picker.findViewById<View>(com.ccwy.yzj.R.id.picker_done).performClick()
        // The picker and the meeting screen were built separately, so the picker's result code and
        // intent are handed to the screen by hand.
        shadowOf(screen).receiveResult(request!!.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        await { room(roomId).ids("relatedGroupIds").size == 1 }
        toast("1 group(s) linked")

        social.copyShareLink()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is built from the room id the server assigned, and the clipboard is filled
        // asynchronously.
        await { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "https://meeting.example/join/$roomId" }
    }
}
