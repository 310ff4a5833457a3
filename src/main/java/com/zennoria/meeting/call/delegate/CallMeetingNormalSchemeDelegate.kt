/*
 * Handles normal-scheme URIs for call meetings. The "type" query parameter is parsed first, then
 * the host chooses between joining an existing meeting by "id" and creating a new call meeting
 * from the whole URI. Only the two known hosts return true.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.MeetingCallScheme
import com.zennoria.meeting.call.unify.MeetingJoinScheme

class CallMeetingNormalSchemeDelegate : INormalSchemeDelegate {
    private companion object {
        private const val CALL_MEETING = "callMeeting"
        private const val CREATE_CALL_MEETING = "createCallMeeting"
    }

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        // The type is parsed before the host is checked, so parsing happens even for hosts this
        // delegate then rejects.
        val typeStr = uri.getQueryParameter("type")
        // A missing or non-numeric "type" falls back to TYPE_AUDIO, e.g. "type=abc" gives 1.
        val type = try {
            typeStr?.toInt() ?: MeetingCtoModel.TYPE_AUDIO
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            MeetingCtoModel.TYPE_AUDIO
        }

        when (uri.host) {
            CALL_MEETING -> {
                val meetingJoinScheme = MeetingJoinScheme(type)
                // A missing "id" is passed on as null, and the join is tagged FromType.MSG.
                val id = uri.getQueryParameter("id")
                meetingJoinScheme.join(fragmentActivity, id, IJoinMeeting.FromType.MSG)
            }
            CREATE_CALL_MEETING -> {
                val meetingCallScheme = MeetingCallScheme(type)
                meetingCallScheme.startFromScheme(fragmentActivity, uri)
            }
            else -> {
                return false
            }
        }
        return true
    }
}
