/*
 * Tests how DelegateHelper, LightAppNavigator and the meeting classes handle links, pushes and
 * calls, against the stub server's meeting rooms. Each test starts on a fresh FragmentActivity and
 * ends any meeting in tearDown. It checks both the rooms the server now holds, read through
 * rooms() and room(id), and the MeetingActivity intents the code started.
 */
package com.zennoria.meeting.call

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.ccwy.yzj.R as AppR
import com.dornemex.eas.eclite.model.Group
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator
import com.galvonex.contact.picker.GroupPersonSelectActivity
import com.galvonex.delegate.DelegateHelper
import com.galvonex.meeting.common.init.MeetingBannerTipLoader
import com.galvonex.portal.PortalManager
import com.galvonex.testutil.StubServerRule
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.kdweibo.android.ui.lightapp.LightAppActivity
import com.zennoria.meeting.call.helper.CallExitHandler
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.MeetingActivity
import com.zennoria.meeting.call.unify.CallBannerItem
import com.zennoria.meeting.call.unify.CallCreateMeetingImpl
import com.zennoria.meeting.call.unify.NewMeetingItem
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Delegates as the manifest registers them, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MeetingDelegateTest {
    @get:Rule
    val server = StubServerRule()

    /**
     * A new controller is built in setUp, so each test has its own activity.
     */
    private lateinit var controller: ActivityController<FragmentActivity>
    private val activity get() = controller.get()
    /**
     * Read each time from the helper singleton, so leftRooms and destroyedRooms reflect the
     * current engine.
     */
    private val engine get() = MeetingLifeCycleHelper.getInstance().getMeetingEngine()

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() = MeetingLifeCycleHelper.getInstance().end()

    /**
     * Waits for a started activity and pops it, so the next call sees only later starts. It also
     * checks that the activity was MeetingActivity.
     */
    private fun startedMeeting() = shadowOf(activity).run { await { peekNextStartedActivity() != null }; nextStartedActivity }.also {
        assertEquals(MeetingActivity::class.java.name, it.component!!.className)
    }

    @Test
    fun eachHostReachesItsDelegateAndUnknownOnesAreLeft() {
        val uri = { s: String -> Uri.parse("cloudhub://$s") }
        // Hosts with no delegate return false, so a caller can try other handlers.
        assertFalse(DelegateHelper.parseNormalScheme(activity, uri("nothing")))
        assertFalse(DelegateHelper.parseChatScheme(activity, uri("nothing"), null, null))
        assertFalse(DelegateHelper.parseLocalScheme(activity, "nothing", JSONObject()))
        assertFalse(DelegateHelper.parseFullPushCmd("Other", "{}"))
        // A LiveMsg push counts as handled, even with an empty body.
        assertTrue(DelegateHelper.parseFullPushCmd("LiveMsg", "{}"))
        assertTrue(DelegateHelper.parseDirectPushCmd("LiveMsg", JSONObject()))

        // These old hosts count as handled, and each one only shows a toast.
        assertTrue(DelegateHelper.parseNormalScheme(activity, uri("live")))
        assertEquals("Live links are no longer supported", ShadowToast.getTextOfLatestToast())
        assertTrue(DelegateHelper.parseNormalScheme(activity, uri("joinvoicemeeting")))
        assertEquals("Voice meeting links are no longer supported", ShadowToast.getTextOfLatestToast())

        // A callmeetingapp link with type=9 is turned down, while the same link with no type opens
        // the call dialog.
        assertFalse(DelegateHelper.parseChatScheme(activity, uri("callmeetingapp?type=9"), null, "10002"))
        assertTrue(DelegateHelper.parseChatScheme(activity, uri("callmeetingapp"), null, "10002"))
        // DialogFragment.show commits its transaction on the main looper, so the tag is found only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(CallDialogFragment.TAG))

        // With an empty user id the link opens the meeting dialog. With a user id it creates a
        // room at once whose users start with the caller, 10001.
        assertTrue(DelegateHelper.parseChatScheme(activity, uri("voicemeetingapp"), null, ""))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(MeetingDialogFragment.TAG))
        assertTrue(DelegateHelper.parseChatScheme(activity, uri("voicemeetingapp"), null, "10002"))
        await { rooms().size == 1 }
        assertEquals(listOf("10001", "10002"), rooms()[0].ids("userIds"))
        startedMeeting()

        // The user ids travel as a URL-encoded JSON array.
        val ids = Uri.encode("[\"10003\",\"10004\"]")
        assertTrue(DelegateHelper.parseNormalScheme(activity, uri("createCallMeeting?type=3&userIds=$ids")))
        await { rooms().size == 2 }
        assertEquals(MeetingCtoModel.TYPE_PHONE, rooms()[1]["meetingType"].asInt)
        // The caller is put first, before the ids from the link.
        assertEquals(listOf("10001", "10003", "10004"), rooms()[1].ids("userIds"))
        startedMeeting()

        assertTrue(DelegateHelper.parseNormalScheme(activity, uri("createLive")))
        // createLive opens the meeting screen without a "meeting" extra.
        assertEquals(null, startedMeeting().getStringExtra("meeting"))
    }

    @Test
    fun voiceMeetingFromLocalSchemeHoldsBothUsers() {
        // In the local scheme the user ids are a comma-separated string, unlike the JSON array in
        // the normal link.
        assertTrue(LightAppNavigator.handleScheme(activity, "createvoicemeeting", JSONObject().put("userIds", "10002,10003")))
        await { rooms().isNotEmpty() }
        val room = rooms()[0]
        assertEquals(MeetingCtoModel.TYPE_AUDIO, room["meetingType"].asInt)
        assertEquals(listOf("10001", "10002", "10003"), room.ids("userIds"))
        // The meeting extra carries the new room, checked by its id.
        assertTrue(startedMeeting().getStringExtra("meeting")!!.contains(room["id"].asString))
    }

    @Test
    fun joiningByIdThenLeavingAndEndingChangeTheServerRoom() {
        addRoom("room-9", MeetingCtoModel.TYPE_AUDIO, "10002", listOf("10002", "10001"))
        assertTrue(DelegateHelper.parseNormalScheme(activity, Uri.parse("cloudhub://callMeeting?id=room-9")))
        // The join is seen on the server, because the current user now appears in joinedUserIds.
        await { "10001" in room("room-9").ids("joinedUserIds") }
        // The screen is built from the intent the link started.
        val screen = Robolectric.buildActivity(MeetingActivity::class.java, startedMeeting()).setup().get()
        val meeting = com.zennoria.meeting.call.ui.MeetingViewModel.get(screen)
        assertTrue(meeting.isInMeeting())
        // Closing leaves the room. The server drops the user, the room's status reads 0, the
        // engine records leaving "rtc-room-9", and the screen finishes.
        meeting.close()
        await { "10001" !in room("room-9").ids("joinedUserIds") }
        assertEquals(0, room("room-9")["status"].asInt)
        assertEquals("rtc-room-9", engine.leftRooms.last())
        assertTrue(screen.isFinishing)

        val own = createRoom(MeetingCtoModel.TYPE_AUDIO, "10002")
        room(own.roomId).addProperty("shortHandUrl", "https://meeting.example/minutes/${own.roomId}")
        // Exiting with both flags false ends the room for all: its status becomes 1 and the engine
        // destroys the provider room.
        CallExitHandler().apply { bind(own, engine) }.exit(false, false, null)
        await { room(own.roomId)["status"].asInt == 1 }
        assertEquals(own.sdk.providerRoomId, engine.destroyedRooms.last())
        // the destroy reply's short-hand light app opens
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The page is checked on the application's shadow rather than the activity's.
        await { app.peekNextStartedActivity()?.getStringExtra(LightAppActivity.EXTRA_URL)?.endsWith(own.roomId) == true }
    }

    @Test
    fun grayParamsAreStoredWherePortalManagerReadsThem() {
        // Each parse overwrites the flag, so a later object without the key clears it again.
        DelegateHelper.parseGrayParams(JSONObject().put("workbenchContentSameHeight", 1))
        assertTrue(PortalManager.isContentSameHeight())
        DelegateHelper.parseGrayParams(JSONObject())
        assertFalse(PortalManager.isContentSameHeight())
    }

    @Test
    fun bannerListsTheUsersRoomsNewestFirst() {
        // Of the three rooms, room-7 lists neither user 10001 nor was it made by 10001, so the
        // banner leaves it out. room-8 was added after the user's own room, so it comes first.
        val own = createRoom(MeetingCtoModel.TYPE_AUDIO, "10003")
        addRoom("room-8", MeetingCtoModel.TYPE_PHONE, "10002", listOf("10002", "10001"))
        addRoom("room-7", MeetingCtoModel.TYPE_AUDIO, "10003", listOf("10003", "10004"))
        val tip = MeetingBannerTipLoader.load().single()
        assertEquals(listOf("room-8", own.roomId), tip.items.map { it.id })
        assertTrue(tip.bannerItem is CallBannerItem)
        // The banner item is the first of the listed rooms.
        assertEquals("room-8", tip.bannerItem.id)
        assertEquals("10002", (tip.items[0] as NewMeetingItem).room.creatorUserId)
        assertFalse(tip.isError)
    }

    @Test
    fun backInForegroundRingsForAPhoneMeetingOfAnotherRoom() {
        addRoom("room-6", MeetingCtoModel.TYPE_PHONE, "10002", listOf("10002", "10001"))
        // Going to the background and back triggers the check for waiting meetings.
        controller.pause().stop()
        controller.start()
        // Two seconds of looper time let delayed work from the return to the foreground run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val ring = startedMeeting()
        // The ring opens the meeting screen in incoming mode for room-6.
        assertTrue(ring.getBooleanExtra("incoming", false))
        assertTrue(ring.getStringExtra("meeting")!!.contains("room-6"))
    }

    @Test
    fun directLiveMsgPushReachesTheMeetingInProgress() {
        val own = createRoom(MeetingCtoModel.TYPE_AUDIO, "10002")
        // A meeting must be in progress for the push to reach it.
        MeetingLifeCycleHelper.getInstance().start(own, true)
        val join = JSONObject().put("id", own.roomId).put("action", "join").put("uid", "10002")
        assertTrue(DelegateHelper.parseDirectPushCmd("LiveMsg", join))
        // The join push marks user 10002 as present and ends the wait for others to join.
        assertTrue(MeetingLifeCycleHelper.getInstance().isUidAvailable("10002"))
        assertFalse(MeetingLifeCycleHelper.getInstance().isWaitingJoin())
    }

    /** Picks every member in the group picker the activity opened. */
    private fun pickAllMembers(count: Int) {
        // Pops the picker intent the activity started for result, so it can be built and then
        // answered.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(GroupPersonSelectActivity::class.java, pick).setup().get()
        // Waiting for the exact member count makes sure select-all covers the whole group.
        await { picker.findViewById<ListView>(AppR.id.picker_list).adapter.count == count }
        picker.findViewById<android.view.View>(AppR.id.picker_select_all).performClick()
        picker.findViewById<android.view.View>(AppR.id.picker_done).performClick()
        shadowOf(activity).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun jsonStartWithAGroupIdCreatesTheMeetingInThatGroup() {
        addGroup("g-2", 2)
        // The group id given in the JSON makes the flow open the group picker, and the room it
        // creates is tied to that group.
        CallCreateMeetingImpl(MeetingCtoModel.TYPE_AUDIO).startFromJsonWithListener(activity, JSONObject().put("groupId", "g-2")) {}
        pickAllMembers(2)
        await { rooms().isNotEmpty() }
        assertEquals("g-2", rooms()[0]["groupId"].asString)
    }

    @Test
    fun pickedKindStartsForAGroupOfOver50AfterTheLimitDialog() {
        val group = Group().apply { groupId = "g-51"; groupType = 2 }
        addGroup(group.groupId, 51)
        CallDialogFragment.newInstance(group, null).show(activity.supportFragmentManager, CallDialogFragment.TAG)
        // The show is committed only after idling. The second item of the list dialog then chooses
        // the meeting kind.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        pickAllMembers(51)
        // The limit dialog appears because 51 members are picked. Confirming it lets the meeting
        // start.
        val limit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("More than 50 members", shadowOf(limit).title)
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { rooms().isNotEmpty() }
        assertEquals(MeetingCtoModel.TYPE_PHONE, rooms()[0]["meetingType"].asInt)
        // That is 52 user ids: the 51 picked members plus the caller, who comes first as in the
        // lists above.
        assertEquals(52, rooms()[0].ids("userIds").size)
        assertEquals("g-51", rooms()[0]["groupId"].asString)
    }
}
