package com.galvonex.meeting.common.init;

/** Supplies the banner and list of the home meeting tab; called off the main thread. */
public interface IMeetingBannerTipDelegate {
    BannerTip parseBannerTip();

    String getBannerTag();
}
