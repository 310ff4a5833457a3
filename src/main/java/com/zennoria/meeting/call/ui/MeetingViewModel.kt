/*
 * Holds the meeting screen's state for one activity and turns user actions and room pushes into
 * engine calls and LiveData updates. bind makes a room current for CallExitHandler; enter also
 * starts the shared MeetingLifeCycleHelper, sets the mike and speaker states, loads the other
 * party and starts a one-second ticker. exit undoes this and posts PAGE_FINISH, which
 * MeetingActivity answers by finishing. Pushes arrive through an observer on the helper's pushData
 * that lives from construction to onCleared. bind or enter must run before handOff, which reads
 * meetingCtoModel directly.
 */
package com.zennoria.meeting.call.ui

import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.service.IPersonService
import com.kdweibo.android.util.ResourceUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.CallExitHandler
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import com.zennoria.meeting.call.request.MeetingCtoInfo
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.ui.main.MeetingSyncHolder
import com.zennoria.meeting.call.ui.model.ParticipantState
import com.zennoria.meeting.sdk.basis.MeetingEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The meeting screen's state and actions on the current room: live setup, the live surface and
 * the phone call share it.
 */
class MeetingViewModel : ViewModel() {
    /**
     * Reading it before bind throws, which is why onPush checks isInitialized first.
     */
    lateinit var meetingCtoModel: MeetingCtoModel

    /** The chat group a live is started from. */
    var groupId: String? = null

    /** Which page the host shows ([PAGE_LIVE_SURFACE], [PAGE_PHONE], [PAGE_FINISH]). */
    val pageData = MutableLiveData<Int>()
    /**
     * Each value becomes a toast in the host activity.
     */
    val toastData = ThreadMutableLiveData<String>()

    private val liveData = MeetingLiveData()
    private val exitHandler = CallExitHandler()
    private val helper = MeetingLifeCycleHelper.getInstance()
    /**
     * True from enter until exit; decides whether exit ends the helper and whether Back minimises.
     */
    private var inMeeting = false
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper once a second: refreshes the timer text and, while the debug panel
     * shows, the engine's stream stats. It reposts itself, so only removeCallbacks in enter, exit
     * or onCleared stops it.
     */
    private val tick = object : Runnable {
        override fun run() {
            liveData.getTimeData().value = helper.getTimeText().toString()
            if (liveData.debugVisibleData().value == true) {
                liveData.statsData().value = helper.getMeetingEngine().getStreamStats()
            }
            ticker.postDelayed(this, 1000)
        }
    }
    private val pushObserver = Observer<MeetingCtoInfo> { onPush(it) }

    /**
     * observeForever has no lifecycle owner, so onCleared must remove it or the singleton helper
     * keeps this view model alive.
     */
    init {
        helper.pushData.observeForever(pushObserver)
    }

    fun liveData() = liveData

    fun getMeetingLiveData() = liveData

    fun getTitle(): CharSequence? = ResourceUtils.getString(R.string.meeting_live_default_title, Me.get().name)

    /** Live setup submit: creates the live room (an empty title takes the default one). */
    fun createMeeting(title: String, checked: Boolean) {
        // An empty title becomes the default, formatted with the user's name.
        val liveTitle = title.ifEmpty { getTitle().toString() }
        // 2 is passed as createType and the checkbox becomes privacy 1 or 0; a live has no
        // invitees and no part selection.
        RoomRequest.createRoom(MeetingCtoModel.TYPE_LIVE, liveTitle, emptyList(), groupId, false, 2, if (checked) 1 else 0,
            object : BaseListRequest<MeetingCtoModel>() {
                override fun onSuccess(t: MeetingCtoModel) {
                    // Only success is handled; the room entered is the server's reply.
                    enter(t, false)
                }
            })
    }

    /** Makes [model] the current room, so leaving the screen leaves or declines it (an incoming call not joined yet). */
    fun bind(model: MeetingCtoModel) {
        meetingCtoModel = model
        // The exit handler gets the room and engine here, so a later exit knows what to leave or
        // decline.
        exitHandler.bind(model, helper.getMeetingEngine())
    }

    /** Starts taking part in [model]: joins the engine and shows the room's page. */
    fun enter(model: MeetingCtoModel, waiting: Boolean) {
        bind(model)
        // Joins the engine room and records the join time the ticker's timer counts from.
        helper.start(model, waiting)
        inMeeting = true
        // A fresh room starts with mike on, speaker on, audio through the speaker, and this user's
        // state posted with camera 1 only for a live.
        liveData.getMikeStateData().value = 1
        liveData.getSpeakerStateData().value = 1
        liveData.headsetData().value = 1
        liveData.participantData().value = ParticipantState(model.sdk.uid, Me.get().id, if (model.isLiveMeeting) 1 else 0, 1)
        liveData.getStatusChangedData().value = true
        loadUserStatus(model)
        // Removing first means entering twice still runs a single ticker.
        ticker.removeCallbacks(tick)
        ticker.post(tick)
        // MeetingActivity.showPage swaps in the fragment for this page.
        pageData.value = if (model.isLiveMeeting) PAGE_LIVE_SURFACE else PAGE_PHONE
    }

    /** The other party of a call: the creator, or for the creator the first invitee. */
    private fun loadUserStatus(model: MeetingCtoModel) {
        // Example: creator A with userIds [A, B, C] picks B; invitee B picks A. Null userIds, no
        // other invitee or a null creator id stops here.
        val other = (if (model.isCreator) model.userIds?.firstOrNull { it != Me.get().id } else model.creatorUserId) ?: return
        // The person lookup runs on the io scheduler; a missing detail yields an empty model,
        // whose empty userId the subscriber drops.
        Observable.fromCallable { MeetingSyncHolder.getInstance().personSyncHelper.getPersonDetail(other)?.let { MeetingUserStatusModel.generate(other, it) } ?: MeetingUserStatusModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.userId.isNotEmpty()) liveData.getUserStatusData().value = it }, { it.printStackTrace() })
    }

    private fun onPush(info: MeetingCtoInfo) {
        // Pushes for another room, or arriving before any room is bound, are ignored.
        if (!::meetingCtoModel.isInitialized || info.id != meetingCtoModel.roomId) return
        // join and leave only flag a refresh; state and volume need a uid; destroy, cancel and
        // timeout call exit with alreadyLeft true.
        when (info.action) {
            "join", "leave" -> liveData.getStatusChangedData().value = true
            "state" -> info.uid?.let { liveData.participantData().value = ParticipantState(it, info.userId, info.cameraStatus ?: 0, info.mikeStatus ?: 0) }
            "volume" -> info.uid?.let { liveData.volumeData().value = Pair(it, info.size ?: 0) }
            "destroy", MeetingCtoInfo.ACTION_CANCEL, MeetingCtoInfo.ACTION_TIMEOUT -> exit(true, false, null)
        }
    }

    /** Leaves or ends the room (see [CallExitHandler.exit]) and closes the screen. */
    fun exit(alreadyLeft: Boolean, isEnd: Boolean, declineReason: String?) {
        exitHandler.exit(alreadyLeft, isEnd, declineReason)
        // Only a joined meeting ends the shared helper; an incoming call that was just bound
        // leaves it untouched.
        if (inMeeting) helper.end()
        inMeeting = false
        ticker.removeCallbacks(tick)
        pageData.value = PAGE_FINISH
    }

    fun close() = exit(false, false, null)

    fun toggleAudioOutput() {
        // Anything but 0, including null, switches to 0 (headset); 0 switches to the speaker.
        val speaker = if (liveData.headsetData().value == 0) 1 else 0
        helper.getMeetingEngine().setSpeakerphoneOn(speaker == 1)
        liveData.headsetData().value = speaker
    }

    fun onSurfaceClick() {
        // null counts as hidden, so the first tap shows the panel; the ticker fetches stats only
        // while this is true.
        liveData.debugVisibleData().value = liveData.debugVisibleData().value != true
    }

    /**
     * A null userId returns null without a lookup.
     */
    fun avatarUrl(userId: String?): String? = userId?.let {
        (ServiceManager.getInstance().getService("person") as IPersonService).executeDetail(it, true)?.photoUrl
    }

    /**
     * Every uid gets the main stream; uid is not read.
     */
    fun streamTypeOf(uid: String) = MeetingEngine.STREAM_MAIN

    fun switchMike() {
        // Example: 1 becomes 0 and mutes the engine; 0 or null becomes 1 and unmutes.
        val mike = if (liveData.getMikeStateData().value == 1) 0 else 1
        helper.getMeetingEngine().muteLocalAudio(mike == 0)
        liveData.getMikeStateData().value = mike
    }

    /** The creator still waiting cancels the call; otherwise the call is handed off this device. */
    fun handOff() {
        // The creator cancels while still waiting or before entering; everyone else exits with
        // isEnd true.
        if (meetingCtoModel.isCreator && (helper.isWaitingJoin() || !inMeeting)) {
            exit(false, false, MeetingCtoInfo.ACTION_CANCEL)
        } else {
            exit(false, true, null)
        }
    }

    fun switchSpeaker() {
        // 0 (headset plugged in) ignores the tap; otherwise 1 becomes 2 (speaker off) and 2
        // becomes 1, with null counted as 1.
        val state = liveData.getSpeakerStateData().value ?: 1
        if (state == 0) return
        val next = if (state == 1) 2 else 1
        helper.getMeetingEngine().setSpeakerphoneOn(next == 1)
        liveData.getSpeakerStateData().value = next
    }

    fun minimize(activity: FragmentActivity?) {
        // Only sends the task back; the meeting, engine and ticker keep running.
        activity?.moveTaskToBack(true)
    }

    fun isInMeeting() = inMeeting

    override fun onCleared() {
        // Pairs with the observeForever in init.
        helper.pushData.removeObserver(pushObserver)
        ticker.removeCallbacks(tick)
    }

    companion object {
        const val PAGE_LIVE_SURFACE = 1
        const val PAGE_PHONE = 2
        const val PAGE_FINISH = 3

        @JvmStatic
        fun get(activity: FragmentActivity?): MeetingViewModel = ViewModelProvider(activity!!).get(MeetingViewModel::class.java)
    }
}
