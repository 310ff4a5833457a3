/*
 * Tears down a call meeting. bind stores the meeting model and engine. exit then chooses destroy
 * or leave from the user's role and whether the meeting has ended, acting on the local engine and
 * through RoomRequest. exit clears both references afterwards, so a second exit without a new bind
 * takes the unbound path.
 */
package com.zennoria.meeting.call.helper

import android.text.TextUtils
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.foundation.YzjFoundationEnv
import com.galvonex.meeting.common.helper.MeetingRefresher
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.service.INavigationService
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.sdk.basis.MeetingEngine

class CallExitHandler {
    private var meetingModel: MeetingCtoModel? = null
    private var engine: MeetingEngine? = null

    fun bind(meetingModel: MeetingCtoModel, engine: MeetingEngine) {
        this.meetingModel = meetingModel
        this.engine = engine
    }

    fun exit(alreadyLeft : Boolean, isEnd: Boolean, declineReason : String?) {
        meetingModel?.run {
            // Hosts and phone meetings destroy a room that is still running. Once isEnd is true
            // they only leave, as ordinary participants do. alreadyLeft skips only the server
            // request, never the engine call.
            if (isHost || isPhoneMeeting) {
                if (!isEnd) {
                    engine?.destroyRoom(sdk.providerRoomId)
                    if (!alreadyLeft) {
                        RoomRequest.destroyRoom(roomId, declineReason, DestroyCallback(this, true))
                    }
                    // The meeting list refresh runs even when alreadyLeft suppressed the destroy
                    // request.
                    MeetingRefresher.getInstance().refresh()
                } else {
                    engine?.leaveRoom(sdk.providerRoomId)
                    if (!alreadyLeft) {
                        RoomRequest.leaveRoom(roomId, RequestCallback(true))
                    }
                }
            } else {
                engine?.leaveRoom(sdk.providerRoomId)
                if (!alreadyLeft) {
                    RoomRequest.leaveRoom(roomId, RequestCallback(true))
                }
            }
        } ?: let {
            // With no model bound, any bound engine leaves with an empty room id and is then
            // closed.
            engine?.leaveRoom("")
            engine?.close(2)
        }
        meetingModel = null
        engine = null
    }

    /**
     * On a successful destroy of a non-phone meeting, opens the returned shorthand light app if
     * the server sent a non-empty URL.
     */
    class DestroyCallback(private val meeting: MeetingCtoModel, silent: Boolean) : BaseListRequest<MeetingDestroyCtoModel>(silent) {
        override fun onSuccess(model: MeetingDestroyCtoModel) {
            super.onSuccess(model)
            if (!meeting.isPhoneMeeting && TextUtils.isEmpty(model.shortHandUrl).not()) {
                val currentActivity = YzjFoundationEnv.getCurrentActivity()
                // A null or finishing current activity falls back to the application context. For
                // example, a null activity makes the `== false` comparison false.
                val currentContext = if (currentActivity?.isFinishing == false) currentActivity else YzjFoundationEnv.getApp()
                val iNavigationService = ServiceManager.getInstance().getService(INavigationService::class.java.simpleName) as INavigationService
                iNavigationService.goToLightApp(currentContext, model.shortHandAppId, model.shortHandTitle, model.shortHandUrl)
            }

        }
    }


}
