/*
 * Posts an appId as a form parameter to remove that app; parse always yields null, so a success
 * carries no data.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class RemoveAppRequest(private val appId: String, listener: Response.ResponseCallback<Void>) :
        Request<Void>(Request.Method.POST, UrlUtils.buildUrl("/gateway/appservice/manage/removeApp"), listener) {

    override fun getParams(): Map<String, String> {
        return mapOf("appId" to appId)
    }

    override fun parse(result: String): Void? {
        return null
    }
}
