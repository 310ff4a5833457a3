package com.zennoria.meeting.call.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.galvonex.log.AppLogger
import com.galvonex.meeting.common.helper.MeetingHelper
import com.google.gson.Gson
import com.zennoria.meeting.call.request.MeetingCtoInfo
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.sdk.basis.MeetingEngine

/**
 * The meeting in progress on this device: the media engine, who is in the room, since when, and
 * the room's pushes ("LiveMsg", a [MeetingCtoInfo] JSON whose `action` is join, leave, state,
 * destroy, cancel or no_answer).
 */
class MeetingLifeCycleHelper private constructor() {
    private val meetingEngine = MeetingEngine()
    private val availableUids = LinkedHashSet<String>()
    private var meeting: MeetingCtoModel? = null
    private var joinTime = 0L
    private var waitingJoin = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The pushes of the current room, in order. */
    val pushData = MutableLiveData<MeetingCtoInfo>()

    fun getMeetingEngine() = meetingEngine

    /** Joins [model]'s engine room; [waiting] until someone else joins. */
    fun start(model: MeetingCtoModel, waiting: Boolean) {
        meeting = model
        availableUids.clear()
        availableUids.add(model.sdk.uid)
        meetingEngine.joinRoom(model.sdk.providerRoomId, model.sdk.uid)
        joinTime = SystemClock.elapsedRealtime()
        waitingJoin = waiting
        MeetingHelper.getInstance().isHandlingMeeting = true
        CallForegroundMonitor.setRoomId(model.roomId)
    }

    fun end() {
        meeting = null
        availableUids.clear()
        waitingJoin = false
        MeetingHelper.getInstance().isHandlingMeeting = false
        CallForegroundMonitor.setRoomId(null)
    }

    fun parsePush(json: String) {
        AppLogger.d("MeetingLifeCycleHelper", "parsePush $json")
        val info = Gson().fromJson(json, MeetingCtoInfo::class.java) ?: return
        if (info.id != meeting?.roomId) return
        val uid = info.uid
        when (info.action) {
            "join" -> if (uid != null) {
                availableUids.add(uid)
                waitingJoin = false
            }
            "leave" -> availableUids.remove(uid)
        }
        mainHandler.post { pushData.value = info }
    }

    fun getTimeText(): CharSequence? {
        val seconds = (SystemClock.elapsedRealtime() - joinTime) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    fun isUidAvailable(uid: String) = uid in availableUids

    /** Engine stats are kept per uid. */
    fun getStatsKey(uid: String) = uid

    fun isWaitingJoin() = waitingJoin

    companion object {
        private val instance = MeetingLifeCycleHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
