package com.galvonex.meeting.common.helper;

import androidx.fragment.app.FragmentActivity;

/**
 * Goes on with a meeting start only while the starting screen is still alive.
 */
public class MeetingResumeHelper {
    private static final MeetingResumeHelper INSTANCE = new MeetingResumeHelper();

    public interface Listener {
        void onResume();

        void onStop();
    }

    public static MeetingResumeHelper getInstance() {
        return INSTANCE;
    }

    public void prepare(FragmentActivity activity, boolean multiSelect, Listener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onStop();
        } else {
            listener.onResume();
        }
    }
}
