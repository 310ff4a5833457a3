package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.zennoria.meeting.call.request.MeetingCtoModel
import org.json.JSONObject

/** Voice meetings: from a light-app JSON, a link with `userIds=a,b`, or a chat. */
class AudioCallScheme : CallCreateMeetingImpl(MeetingCtoModel.TYPE_AUDIO) {
    fun createFromLocalScheme(activity: FragmentActivity, params: JSONObject) = startFromJson(activity, params)
}
