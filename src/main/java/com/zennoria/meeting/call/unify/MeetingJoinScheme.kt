/*
 * Implements IJoinMeeting by logging the request, asking RoomRequest to join the room with the
 * given id, and starting MeetingActivity on the returned model once the join succeeds. The type is
 * used only in the log line.
 */
package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.log.AppLogger
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.ui.MeetingActivity

/** Joins an existing room by id and opens the meeting screen on it. */
class MeetingJoinScheme(private val type: Int) : IJoinMeeting {
    override fun join(activity: FragmentActivity, meetingId: String?, from: IJoinMeeting.FromType) {
        AppLogger.d("MeetingJoinScheme", "join $meetingId type $type from $from")
        RoomRequest.joinRoom(meetingId, object : BaseListRequest<MeetingCtoModel>() {
            override fun onSuccess(t: MeetingCtoModel) {
                MeetingActivity.start(activity, t, false)
            }
        })
    }
}
