package com.kdweibo.android.ui.homemain;

/** The work bench's unread count, posted sticky on EventBus. */
public class WorkBenchUnReadEvent {

    public int mUnReadCount;

    public WorkBenchUnReadEvent(int unReadCount) {
        mUnReadCount = unReadCount;
    }
}
