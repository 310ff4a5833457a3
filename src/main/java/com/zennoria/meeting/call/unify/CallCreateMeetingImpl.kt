package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.galvonex.meeting.common.request.BaseListRequest
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * Creates a room of one meeting type on the server with the chosen users and opens the meeting
 * screen on it.
 */
open class CallCreateMeetingImpl(private val meetingType: Int) : AbsCreateMeetingImpl() {

    override fun isGroupMeeting() = true

    override fun isMultiSelect() = meetingType != MeetingCtoModel.TYPE_PHONE

    /** `direct=true` in a link skips the picker for the ids it names. */
    override fun isDirectCreate(uri: Uri) = uri.getBooleanQueryParameter("direct", false)

    override fun createMeeting(userIds: List<String>, gid: String?, selectPart: Boolean, createType: Int, callback: AbsCreateMeetingImpl.ResultCallback?) {
        val host = activity
        RoomRequest.createRoom(meetingType, null, userIds, gid, selectPart, createType, 0, object : BaseListRequest<MeetingCtoModel>() {
            override fun onSuccess(t: MeetingCtoModel) {
                MeetingActivity.start(host, t, false)
            }
        })
    }

    /** From a link with `userIds=a,b`. */
    open fun startFromScheme(activity: FragmentActivity, uri: Uri) = startFromUriIds(activity, uri)

    fun startFromChat(activity: FragmentActivity, group: Group?, memberId: String?) = startFromGroup(activity, group, memberId)
}
