/*
 * One callback, run by MeetingCheckHelper.check once no meeting is being handled.
 */
package com.galvonex.meeting.common.base.listener;

public interface OnFinishListener {
    void onFinish();
}
