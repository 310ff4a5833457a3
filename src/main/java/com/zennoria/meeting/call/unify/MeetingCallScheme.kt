package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group

/** Call meetings of a given type: from a link with `userIds=["a","b"]` or a chat. */
class MeetingCallScheme(type: Int) : CallCreateMeetingImpl(type) {
    fun startFromScheme(activity: FragmentActivity, uri: Uri) = startFromUriJson(activity, uri)

    fun startFromChat(activity: FragmentActivity, group: Group?, memberId: String?) = startFromGroup(activity, group, memberId)
}
