package com.galvonex.meeting.common.init;

import com.galvonex.meeting.common.list.AbsMeetingItem;

import java.util.Collections;
import java.util.List;

/** The banner item (null when there is none) and the meeting rows; the error instance marks a failed load. */
public class BannerTip {
    private final AbsMeetingItem bannerItem;
    private final List<AbsMeetingItem> items;
    private final boolean error;

    public BannerTip(AbsMeetingItem bannerItem, List<AbsMeetingItem> items) {
        this(bannerItem, items, false);
    }

    private BannerTip(AbsMeetingItem bannerItem, List<AbsMeetingItem> items, boolean error) {
        this.bannerItem = bannerItem;
        this.items = items;
        this.error = error;
    }

    public static BannerTip errorInstance() {
        return new BannerTip(null, Collections.<AbsMeetingItem>emptyList(), true);
    }

    public AbsMeetingItem getBannerItem() {
        return bannerItem;
    }

    public List<AbsMeetingItem> getItems() {
        return items;
    }

    public boolean isError() {
        return error;
    }
}
