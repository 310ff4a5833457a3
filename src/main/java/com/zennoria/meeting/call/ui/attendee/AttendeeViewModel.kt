package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter

/** The attendee part of the meeting screen: its social actions on the current room. */
class AttendeeViewModel : ChildMeetingViewModel(), SocialViewModelAdapter.Provider {
    private var adapter: SocialViewModelAdapter? = null

    override fun create(): SocialViewModelAdapter = adapter
        ?: SocialViewModelAdapter(meetingViewModel.meetingCtoModel, meetingViewModel.toastData).also { adapter = it }
}
