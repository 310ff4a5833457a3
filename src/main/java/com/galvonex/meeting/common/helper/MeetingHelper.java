package com.galvonex.meeting.common.helper;

/**
 * Whether a meeting is in progress on this device. The meeting screen marks it while a room is
 * open; room status is only checked when none is.
 */
public class MeetingHelper {
    private static final MeetingHelper INSTANCE = new MeetingHelper();

    private volatile boolean handlingMeeting;

    public static MeetingHelper getInstance() {
        return INSTANCE;
    }

    public boolean isHandlingMeeting() {
        return handlingMeeting;
    }

    public void setHandlingMeeting(boolean handlingMeeting) {
        this.handlingMeeting = handlingMeeting;
    }

    public boolean shouldCheckRoomStatus() {
        return !handlingMeeting;
    }
}
