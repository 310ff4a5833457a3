/*
 * A singleton whose check runs the listener only when MeetingHelper reports no meeting being
 * handled. Otherwise it shows a toast and returns, so the listener is never called and the caller
 * gets no other sign of the refusal.
 */
package com.galvonex.meeting.common.helper;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.base.listener.OnFinishListener;
import com.kdweibo.android.util.ResourceUtils;
import com.kdweibo.android.util.ToastUtil;

/**
 * Checked before a meeting is created: a device already in a meeting cannot start another.
 */
public class MeetingCheckHelper {
    private static final MeetingCheckHelper INSTANCE = new MeetingCheckHelper();

    public static MeetingCheckHelper getInstance() {
        return INSTANCE;
    }

    public void check(FragmentActivity activity, OnFinishListener listener) {
        if (MeetingHelper.getInstance().isHandlingMeeting()) {
            ToastUtil.show(activity, ResourceUtils.getString(R.string.meeting_in_other_meeting));
            return;
        }
        listener.onFinish();
    }
}
