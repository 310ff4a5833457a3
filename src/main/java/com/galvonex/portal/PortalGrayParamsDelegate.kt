package com.galvonex.portal

import com.galvonex.delegate.SampleGrayParamsDelegate

/**
 * When the gray-params callback fires, passes the key workbenchContentSameHeight to
 * saveIntCompanyPrefs; PortalManager.isContentSameHeight reads that company int and treats 1 as
 * true.
 */
class PortalGrayParamsDelegate : SampleGrayParamsDelegate() {

    override fun onParamsCallback() {
        //工作台标题数字图标和标题是否需要用同一个高度展示
        saveIntCompanyPrefs("workbenchContentSameHeight")
    }
}
