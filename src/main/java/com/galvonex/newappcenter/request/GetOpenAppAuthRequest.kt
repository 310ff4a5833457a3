/*
 * Requests authorization data for one app and maps the JSON reply onto AppPermissionEntity with
 * Gson. Each request carries a fixed appkey header and, when available, a signature header; appId
 * must be set on the instance before the body is built.
 */
package com.galvonex.newappcenter.request

import com.google.gson.Gson
import com.kdweibo.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppPermissionEntity
import org.json.JSONObject

class GetOpenAppAuthRequest(listener: Response.ResponseCallback<AppPermissionEntity>?) :
        PureJSONRequest<AppPermissionEntity>(UrlUtils.buildUrl("/openaccess/lightapp/getOpenAppAuth"), listener) {

    var appId: String? = null

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers.put("appkey", "eHVudG9uZw")
        (ServiceManager.getInstance().getService("runtime") as IRuntimeService?)?.let {
            headers.put("signature", it.headerSignature())
        }
        return headers
    }

    override fun getPureJSON(): String {
        val jo = JSONObject()
        // If appId was never set, org.json removes the entry for a null value and the body is just
        // "{}".
        jo.put("appId", appId)
        return jo.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): AppPermissionEntity {
        return Gson().fromJson(result, AppPermissionEntity::class.java)
    }
}
