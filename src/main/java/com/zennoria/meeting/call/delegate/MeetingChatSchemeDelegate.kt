/*
 * Dispatches chat-originated meeting schemes by URI host. The audio and live hosts start their
 * call schemes directly with the chat group and member. The call-meeting host reads a numeric
 * "type": a supported type starts a typed call meeting, an unsupported one rejects the URI, and a
 * missing type opens a CallDialogFragment. Unknown hosts return false, and every handled path
 * returns true.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.delegate.IChatSchemeDelegate
import com.zennoria.meeting.call.CallDialogFragment
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.AudioCallScheme
import com.zennoria.meeting.call.unify.LiveCallScheme
import com.zennoria.meeting.call.unify.MeetingCallScheme

class MeetingChatSchemeDelegate : IChatSchemeDelegate {
    override fun parseChatScheme(context: FragmentActivity, uri: Uri, group: Group?, memberId: String?): Boolean {
        when (uri.host) {
            AUDIO_MEETING -> {
                val audioCallScheme = AudioCallScheme()
                audioCallScheme.startFromChat(context, group, memberId)
            }
            LIVE_MEETING -> {
                val liveCallScheme = LiveCallScheme()
                liveCallScheme.startFromChat(context, group, memberId)
            }
            CALL_MEETING -> {
                // toIntOrNull turns both an absent parameter and text such as "type=abc" into
                // null, which leads to the dialog branch instead of an exception.
                val typeValue = uri.getQueryParameter("type")?.toIntOrNull()
                if (typeValue != null) {
                    if (!MeetingCtoModel.isSupportType(typeValue)) {
                        return false
                    }
                    val meetingCallScheme = MeetingCallScheme(typeValue)
                    meetingCallScheme.startFromChat(context, group, memberId)
                } else {
                    val callDialogFragment = CallDialogFragment.newInstance(group, memberId)
                    callDialogFragment.show(context.supportFragmentManager, CallDialogFragment.TAG)
                }
            }
            else -> {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * Hosts are matched case-sensitively, so "CallMeetingApp" would fall to the else branch.
         */
        const val CALL_MEETING = "callmeetingapp"
        const val AUDIO_MEETING = "voicemeetingapp"
        const val LIVE_MEETING = "liveapp"
    }

}
