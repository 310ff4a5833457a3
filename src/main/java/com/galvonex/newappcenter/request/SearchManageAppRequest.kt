/*
 * Searches apps through the searchManageApp endpoint. The keyword travels as "key" with a fixed
 * "type" of "0", and the JSON array reply becomes a list of AppEntity in array order.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

class SearchManageAppRequest(listener: Response.ResponseCallback<List<AppEntity>>) :
        Request<List<AppEntity>>(Request.Method.POST, UrlUtils.buildUrl("/gateway/appservice/search/searchManageApp"), listener) {
    var keyword = ""
    override fun getParams(): Map<String, String> {
        return mapOf("key" to keyword,"type" to "0")
    }

    @Throws(ParseException::class)
    override fun parse(dataJsonStr: String): List<AppEntity> {
        // An empty array yields an empty list. Malformed JSON or an element that is not an object
        // aborts the whole parse with ParseException, so no partial list is returned.
        try {
            val array = JSONArray(dataJsonStr)
            val entities: MutableList<AppEntity> = ArrayList()
            for (i in 0 until array.length()) {
                val appJson = array.getJSONObject(i)
                entities.add(AppEntity.parse(appJson))
            }
            return entities
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
