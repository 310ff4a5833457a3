package com.galvonex.meeting.common.join;

import androidx.fragment.app.FragmentActivity;

/** Joins an existing meeting by its id. */
public interface IJoinMeeting {
    enum FromType {
        MSG
    }

    void join(FragmentActivity activity, String meetingId, FromType from);
}
