/*
 * Shows a bottom sheet with two reminder actions, message and phone, and forwards the tapped one
 * to the social adapter, which sends that reminder for the current room. createActions builds the
 * rows, each tagged with a private action code, and onActionClicked dispatches on those same
 * codes, so the two must stay in step.
 */
package com.zennoria.meeting.call.ui.social

import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.action.ActionModel
import com.zennoria.meeting.call.ui.action.SingleActionBottomDialogFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SingleTipDialogFragment : SingleActionBottomDialogFragment() {

    companion object {
        private val TAG = SingleTipDialogFragment::class.java.simpleName

        private const val ACTION_MSG_TIP = 1
        private const val ACTION_PHONE_TIP = 2

        fun getLogTag(): String {
            return TAG
        }

        fun newInstance(): SingleTipDialogFragment {
            return SingleTipDialogFragment()
        }
    }

    /**
     * Built lazily on the first tap from the hosting activity, so the fragment must be attached to
     * an activity by the time an action is clicked.
     */
    private val socialViewModel: SocialViewModelAdapter by lazy {
        ChildMeetingViewModel.providerFor(
                activity!!,
                AttendeeViewModel::class.java
        ).create()
    }

    override fun onActionClicked(actionModel: ActionModel) {
        // Any other action code falls through with no effect.
        when (actionModel.actionType){
            ACTION_MSG_TIP -> socialViewModel.sendMsgTip()
            ACTION_PHONE_TIP -> socialViewModel.sendPhoneTip()
            else -> {
            }
        }
    }

    override fun createActions(): List<ActionModel> {
        return mutableListOf<ActionModel>().apply {
            add(ActionModel.newColorModel(R.string.meeting_action_tip_msg, R.color.fcu6, ACTION_MSG_TIP))
            add(ActionModel.newColorModel(R.string.meeting_action_tip_phone, R.color.fcu6, ACTION_PHONE_TIP))
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
