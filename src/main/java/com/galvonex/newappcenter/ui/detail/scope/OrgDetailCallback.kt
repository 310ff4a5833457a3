/*
 * Turns the org detail request's response into a plain listener call. A successful result is
 * forwarded unchanged. An error forwards an empty list and then shows the error message as a
 * toast, so a chain waiting on this listener still continues.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.kdweibo.android.util.ToastUtil
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.OrgDetail

/**
 * Description：组织详情回调
 */
internal class OrgDetailCallback(private val callback: (list: List<OrgDetail>) -> Unit) :
    Response.ResponseCallback<List<OrgDetail>>() {

    override fun onSuccess(result: List<OrgDetail>?) {
        onOrgDetailsReceived(result!!)
    }

    override fun onError(exception: NetworkException) {
        callback.invoke(emptyList())
        AppContextProvider.getContext()
            .let { ToastUtil.show(it, exception.errorMessage) }
    }


    private fun onOrgDetailsReceived(orgDetailList: List<OrgDetail>) {
        callback.invoke(orgDetailList)
    }
}
