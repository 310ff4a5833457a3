/*
 * Asks the server on app foreground whether a call room is active, and announces that room through
 * CallMeetingPushImpl. The first eligible foreground creates one Observable and keeps its emitter.
 * Later transitions push true or false into it, and after the debounce only a true value calls
 * realAskCallRoomStatus. roomId holds the room the caller is already in.
 */
package com.zennoria.meeting.call.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.kdweibo.android.config.AppConfig
import com.galvonex.log.AppLogger
import com.galvonex.meeting.common.helper.MeetingHelper
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.utils.AppForegroundHelper
import com.zennoria.meeting.call.CallResources
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.request.RoomStatusModel
import com.zennoria.meeting.call.unify.CallMeetingPushImpl
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object CallForegroundMonitor : AppForegroundHelper.ForegroundListener {
    private val tag = CallForegroundMonitor::class.java.simpleName

    /**
     * Stays null until the first eligible foreground subscribes, and is never reset, so every
     * later transition reuses the same stream.
     */
    private var foregroundEmitter: ObservableEmitter<Boolean>? = null
    /**
     * Covers the gap between creating the Observable and its subscription running on the main
     * thread. Foreground calls made in that window return early.
     */
    private var requesting = false

    private fun realAskCallRoomStatus() {
        AppLogger.d(tag, "realAskCallRoomStatus : ")
        RoomRequest.getRoomStatus(RoomStatusCallback(true))
    }

    class RoomStatusCallback(silent: Boolean) : BaseListRequest<RoomStatusModel>(silent) {
        override fun onSuccess(model: RoomStatusModel) {
            super.onSuccess(model)
            // Only audio-communication rooms are announced. A room whose id equals the one given
            // to setRoomId is skipped.
            if (MeetingCtoModel.isAudioCommunication(model.meetingType) && !TextUtils.equals(model.id, CallForegroundMonitor.getRoomId())) {
                CallMeetingPushImpl().checkAndPushRoomInfo(model.id, model.creatorUserId, CallResources.string.meeting_title_phone, model)
            }
        }
    }

    /**
     * Starts true, so the first onForeground call only clears this flag.
     */
    private var firstLaunch = true

    override fun onForeground(activity: Activity?) {
        AppLogger.d(tag, "onApplicationForeBackground : ")
        if (firstLaunch) {
            AppLogger.d(tag, "onApplicationForeBackground: isFirstTime")
            firstLaunch = false
            return
        }
        if (AppConfig.isLogin().not()) {
            AppLogger.d(tag, "onApplicationForeBackground: no login")
            return
        }
        if (MeetingHelper.getInstance().isHandlingMeeting()) {
            AppLogger.d(tag, "onApplicationForeBackground: meeting handler")
            return
        }
        AppLogger.d(tag, "onApplicationForeBackground: app")
        checkAndRequest(true)
    }


    /**
     * Background emits false only once the stream exists. That false replaces a pending true
     * inside the debounce window, so no status request follows.
     */
    override fun onBackground(activity: Activity?) {
        checkAndRequest(false)
    }

    fun init(context: Context) {
        AppForegroundHelper.getInstance().addListener(this)
    }

    private var roomId: String? = null

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun getRoomId() = roomId

    fun checkAndRequest(foreground: Boolean) {
        AppLogger.d(tag, "checkAndRequest : $foreground")

        // Example: a foreground with shouldCheckRoomStatus() true and no emitter starts the
        // stream; with an emitter it sends true. Without the check it sends false, or nothing if
        // no stream exists yet.
        val necessary = if (foreground) {
            if (requesting) return
            val meetingHelper = MeetingHelper.getInstance()
            if (meetingHelper.shouldCheckRoomStatus()) {
                if (foregroundEmitter == null) {
                    receiveForeground()
                    return
                }
                true
            } else {
                if (foregroundEmitter == null) {
                    return
                }
                false
            }
        } else {
            if (foregroundEmitter == null) {
                return
            }
            false
        }
        foregroundEmitter?.onNext(necessary)
    }

    @SuppressLint("CheckResult")
    private fun receiveForeground() {
        AppLogger.d(tag, "onForeground : Observable create")
        requesting = true
        val mainThread = AndroidSchedulers.mainThread()
        // Quick foreground/background switches are debounced; only the last state triggers a status request
        Observable.create<Boolean> { e ->
            foregroundEmitter = e
            // The stream emits its own first true on creation, so the foreground that created it
            // also leads to a status request once the debounce passes.
            e.onNext(true)
            requesting = false
        }
                .subscribeOn(mainThread)
                .observeOn(mainThread)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (it) {
                        realAskCallRoomStatus()
                    }
                }
    }
}
