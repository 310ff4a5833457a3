/*
 * Shows a dialog with two meeting kinds, audio and phone, and starts the one tapped through
 * MeetingCallScheme from the current activity, passing the group and member id that newInstance
 * stored. The dialog builds its choices each time it is created; nothing runs if the user
 * dismisses it.
 */
package com.zennoria.meeting.call

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dornemex.eas.eclite.model.Group
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.MeetingCallScheme

/**
 * Lets the user pick the meeting kind for a chat link that names none, then starts it from the
 * chat.
 */
class CallDialogFragment : DialogFragment() {
    private var group: Group? = null
    private var memberId: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // types and names are parallel arrays: the tapped index picks both, so 0 starts audio and
        // 1 starts phone; reorder them together.
        val types = intArrayOf(MeetingCtoModel.TYPE_AUDIO, MeetingCtoModel.TYPE_PHONE)
        val names = arrayOf<CharSequence>(getString(R.string.meeting_title_audio), getString(R.string.meeting_title_phone))
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.meeting_choose_kind)
            .setItems(names) { _, which ->
                MeetingCallScheme(types[which]).startFromChat(requireActivity(), group, memberId)
            }
            .create()
    }

    companion object {
        const val TAG = "CallDialogFragment"

        @JvmStatic
        fun newInstance(group: Group?, memberId: String?) = CallDialogFragment().apply {
            this.group = group
            this.memberId = memberId
        }
    }
}
