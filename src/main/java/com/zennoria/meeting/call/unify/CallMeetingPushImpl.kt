package com.zennoria.meeting.call.unify

import androidx.annotation.StringRes
import com.galvonex.foundation.YzjFoundationEnv
import com.kdweibo.android.util.ResourceUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomStatusModel
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * Rings the user for a room they are invited to: the meeting screen opens on its incoming-call
 * state, where they accept or reject it.
 */
class CallMeetingPushImpl {
    fun checkAndPushRoomInfo(roomId: String?, creatorUserId: String?, @StringRes titleRes: Int, model: RoomStatusModel) {
        if (roomId.isNullOrEmpty()) return
        val meeting = MeetingCtoModel().apply {
            this.roomId = roomId
            this.creatorUserId = creatorUserId
            meetingType = model.meetingType
            title = ResourceUtils.getString(titleRes)
        }
        MeetingActivity.start(YzjFoundationEnv.getCurrentActivity() ?: YzjFoundationEnv.getApp(), meeting, true)
    }
}
