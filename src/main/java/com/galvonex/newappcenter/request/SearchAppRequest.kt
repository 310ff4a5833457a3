/*
 * Searches the user's apps by keyword. The keyword is sent as the "key" form parameter, and the
 * reply, a JSON array of app objects, becomes a list of AppEntity in array order.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

class SearchAppRequest(listener: Response.ResponseCallback<List<AppEntity>>) :
        Request<List<AppEntity>>(Request.Method.POST, UrlUtils.buildUrl("/gateway/appservice/search/userApp"), listener) {

    /**
     * Defaults to empty, so a request sent without setting it posts key as "".
     */
    var keyword = ""

    override fun getParams(): Map<String, String> {
        return mapOf("key" to keyword)
    }

    override fun parse(s: String?): List<AppEntity> {
        try {
            // Malformed JSON or an element that is not an object aborts the whole parse with
            // ParseException.
            val ja = JSONArray(s)
            val apps = ArrayList<AppEntity>(ja.length())
            for (i in 0 until ja.length()) {
                val jo = ja.getJSONObject(i)
                apps.add(AppEntity.parse(jo))
            }
            return apps
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
