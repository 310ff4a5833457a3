/*
 * Posts the appId as JSON, for example {"appId":"x1"}, and ignores the reply body, so a successful
 * call is the only sign the app was enabled.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * Enables an app for the enterprise.
 */
class OpenAppRequest(listener: Response.ResponseCallback<Void>) :
        PureJSONRequest<Void>(UrlUtils.buildUrl("/openaccess/lightapp/openApp"), listener) {

    /**
     * Must be set before the body is built, because the default empty id is otherwise sent as it
     * is.
     */
    var appId: String = ""

    override fun getPureJSON(): String {
        val jo = JSONObject()
        jo.put("appId", appId)
        return jo.toString()
    }

    override fun parse(result: String): Void? {
        return null
    }
}
