/*
 * Posts every field as one flat JSON object and ignores the reply body, so the caller must fill
 * the fields before the request is sent.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * Saves who may use an app. The id lists travel comma-joined.
 */
class SetOpenAppAuthRequest(listener: Response.ResponseCallback<Void>) :
        PureJSONRequest<Void>(UrlUtils.buildUrl("/openaccess/lightapp/setOpenAppAuth"), listener) {

    var eId: String? = null
    var appId: String = ""
    var openType: String = ""
    var personIds: String = ""
    var orgIds: String = ""
    var roleIds: String = ""
    /**
     * state and auto go out as JSON numbers, while the id lists go out as strings.
     */
    var state: Int = 0
    var auto: Int = 0

    override fun getPureJSON(): String {
        val jo = JSONObject()
        // When eId is null, JSONObject.put removes the key, so the body leaves eId out instead of
        // sending it as null.
        jo.put("eId", eId)
        jo.put("appId", appId)
        jo.put("openType", openType)
        jo.put("personIds", personIds)
        jo.put("orgIds", orgIds)
        jo.put("roleIds", roleIds)
        jo.put("state", state)
        jo.put("auto", auto)
        return jo.toString()
    }

    override fun parse(result: String): Void? {
        return null
    }
}
