package com.kdweibo.android.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app's one Otto bus, under both getInstance() and getBus(). */
public final class EventBusHolder {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private EventBusHolder() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getBus() {
        return BUS;
    }
}
