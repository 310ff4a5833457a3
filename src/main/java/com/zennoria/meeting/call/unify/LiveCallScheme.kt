package com.zennoria.meeting.call.unify

import android.net.Uri
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * Lives need nobody picked: the live setup screen opens, and its submit creates the room.
 */
class LiveCallScheme : CallCreateMeetingImpl(MeetingCtoModel.TYPE_LIVE) {
    override fun isDirectCreate(uri: Uri) = true

    override fun isCreateWithoutUsers() = true

    override fun createMeeting(userIds: List<String>, gid: String?, selectPart: Boolean, createType: Int, callback: AbsCreateMeetingImpl.ResultCallback?) {
        MeetingActivity.startLiveSetup(activity, groupId)
    }
}
