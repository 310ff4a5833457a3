package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/** Call meetings of a given type: from a link with `userIds=["a","b"]` or a chat. */
class MeetingCallScheme(type: Int) : CallCreateMeetingImpl(type) {
    override fun startFromScheme(activity: FragmentActivity, uri: Uri) = startFromUriJson(activity, uri)
}
