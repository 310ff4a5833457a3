package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * Lives need nobody picked: the live setup screen opens, and its submit creates the room.
 */
class LiveCallScheme : AbsCreateMeetingImpl() {
    override fun isGroupMeeting() = true

    override fun isMultiSelect() = true

    override fun isDirectCreate(uri: Uri) = true

    override fun isCreateWithoutUsers() = true

    override fun createMeeting(userId: List<String>, gid: String?, selectPart: Boolean, createType: Int, callback: AbsCreateMeetingImpl.ResultCallback?) {
        MeetingActivity.startLiveSetup(activity, gid)
    }

    fun startFromScheme(activity: FragmentActivity, uri: Uri) = startFromUriIds(activity, uri)

    fun startFromChat(activity: FragmentActivity, group: Group?, memberId: String?) = startFromGroup(activity, group, memberId)
}
