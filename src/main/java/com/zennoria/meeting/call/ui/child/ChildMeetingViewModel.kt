package com.zennoria.meeting.call.ui.child

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * A view model of a part of the meeting screen, bound to the screen's [MeetingViewModel].
 */
abstract class ChildMeetingViewModel : ViewModel() {
    lateinit var meetingViewModel: MeetingViewModel

    companion object {
        @JvmStatic
        fun <T : ChildMeetingViewModel> providerFor(activity: FragmentActivity, cls: Class<T>): T =
            ViewModelProvider(activity).get(cls).also { it.meetingViewModel = MeetingViewModel.get(activity) }
    }
}
