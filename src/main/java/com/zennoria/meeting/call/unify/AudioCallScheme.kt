package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.zennoria.meeting.call.request.MeetingCtoModel
import org.json.JSONObject

/** Voice meetings: from a light-app JSON, a link with `userIds=a,b`, or a chat. */
class AudioCallScheme : CallCreateMeetingImpl(MeetingCtoModel.TYPE_AUDIO) {
    fun createFromLocalScheme(activity: FragmentActivity, params: JSONObject) = startFromJson(activity, params)

    fun startFromScheme(activity: FragmentActivity, uri: Uri) = startFromUriIds(activity, uri)

    fun startFromChat(activity: FragmentActivity, group: Group?, memberId: String?) = startFromGroup(activity, group, memberId)
}
