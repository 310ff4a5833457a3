/*
 * Fetches one app's details by id. getPureJSON sends the appId as a one-field JSON body, and parse
 * turns the reply object into an AppEntity.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONObject

class GetAppInfoRequest(private val appId: String, listener: Response.ResponseCallback<AppEntity>?) :
        PureJSONRequest<AppEntity>(UrlUtils.buildUrl("/openaccess/lightapp/getLightInfo"), listener) {

    override fun getPureJSON(): String {
        val jo = JSONObject()
        jo.put("appId", appId)
        return jo.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): AppEntity {
        // Any failure, whether malformed JSON or an error inside AppEntity.parse, reaches the
        // caller as ParseException.
        return try {
            AppEntity.parse(JSONObject(result))
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
