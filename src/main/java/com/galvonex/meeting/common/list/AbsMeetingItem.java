package com.galvonex.meeting.common.list;

/** One row of the home meeting list. */
public abstract class AbsMeetingItem {
    public abstract String getId();

    public abstract CharSequence getTitle();
}
