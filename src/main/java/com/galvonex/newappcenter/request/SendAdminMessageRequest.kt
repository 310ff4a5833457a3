package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * Sends the enterprise's app admins a message of the given type on behalf of userName.
 */
class SendAdminMessageRequest(listener: Response.ResponseCallback<Void>) :
        Request<Void>(Request.Method.POST, UrlUtils.buildUrl("/gateway/appservice/manage/sendAdminMessage"), listener) {

    var eid: String? = null
    var type: String? = null
    var userName: String? = null

    override fun getParams(): Map<String, String> {
        return mapOf("eid" to (eid ?: ""), "type" to (type ?: ""), "userName" to (userName ?: ""))
    }

    /**
     * The reply body is ignored, so success reaches the callback as null.
     */
    override fun parse(result: String): Void? {
        return null
    }
}
