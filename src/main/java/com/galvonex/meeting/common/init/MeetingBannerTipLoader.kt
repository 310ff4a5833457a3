package com.galvonex.meeting.common.init

import com.galvonex.delegate.DelegateHelper
import com.galvonex.meeting.common.R

/**
 * The banner delegates registered in the manifest (meta-data valued
 * `meta_data_value_banner_tip_delegate`), asked in turn. Blocking.
 */
object MeetingBannerTipLoader {
    private val delegates: Set<IMeetingBannerTipDelegate> by lazy {
        DelegateHelper.parseMetaDelegateSet<IMeetingBannerTipDelegate>(R.string.meta_data_value_banner_tip_delegate)
    }

    fun load(): List<BannerTip> = delegates.map { it.parseBannerTip() }
}
