/*
 * Handles normal-scheme hosts that create voice meetings and live sessions. The deprecated voice,
 * live and join-voice hosts get a "not supported" toast built from the matching title resource.
 * The creation hosts return at once, the deprecated hosts fall through to one shared toast step,
 * and a null or unknown host returns false.
 */
package com.zennoria.meeting.call.delegate

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.kdweibo.android.util.ToastUtil
import com.kdweibo.android.util.ResourceUtils
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.foundation.YzjFoundationEnv
import com.zennoria.meeting.call.CallResources
import com.zennoria.meeting.call.unify.AudioCallScheme
import com.zennoria.meeting.call.unify.LiveCallScheme

class MeetingNormalSchemeDelegate : INormalSchemeDelegate {

    companion object {
        const val CREATE_LIVE = "createLive"
        const val CREATE_VOICE_MEETING = "createvoicemeeting"

        /**废旧的语音通话方式*/
        const val DEPRECATED_JOIN_VOICE = "joinvoicemeeting"
        const val DEPRECATED_LIVE = "live"
        const val DEPRECATED_VOICE = "voiceMeeting"
    }

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        val host = uri.host ?: return false
        // These are declared without values. Every branch that reaches the toast assigns both, and
        // every other branch returns first, so the compiler accepts the single ToastUtil.show
        // call.
        val context: Context
        val content: String
        when (host) {
            CREATE_VOICE_MEETING -> {
                AudioCallScheme().startFromScheme(fragmentActivity, uri)
                return true
            }
            CREATE_LIVE -> {
                LiveCallScheme().startFromScheme(fragmentActivity, uri)
                return true
            }
            DEPRECATED_VOICE -> {
                context = YzjFoundationEnv.getApp()
                // The message is formatted by inserting the referenced title string into the
                // not-supported template.
                content = ResourceUtils.formatString(CallResources.string.meeting_toast_not_support, intArrayOf(CallResources.string.meeting_title_audio))
            }
            DEPRECATED_LIVE -> {
                context = YzjFoundationEnv.getApp()
                content = ResourceUtils.formatString(CallResources.string.meeting_toast_not_support, intArrayOf(CallResources.string.meeting_title_live))
            }
            DEPRECATED_JOIN_VOICE -> {
                context = YzjFoundationEnv.getApp()
                // The join-voice host reuses the audio title, so its toast reads the same as the
                // one for DEPRECATED_VOICE.
                content = ResourceUtils.formatString(CallResources.string.meeting_toast_not_support, intArrayOf(CallResources.string.meeting_title_audio))
            }
            else -> {
                return false
            }
        }
        ToastUtil.show(context, content)
        return true
    }
}
