/*
 * Loads all of the user's apps grouped into categories. The request body is an empty JSON object,
 * and parse turns each element of the reply array into an AppSortedEntity through fromJson.
 * Requests carry a fixed appkey header and, when the runtime service lookup is non-null, a
 * signature header.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * 小程序列表 -- 按照类型分组。
 */
class UserAllAppsRequest(listener: Response.ResponseCallback<List<AppSortedEntity>>?) :
        PureJSONRequest<List<AppSortedEntity>>(UrlUtils.buildUrl("/gateway/appservice/userapp/userAllApps"), listener) {

    @Throws(ParseException::class)
    override fun parse(dataJsonStr: String): List<AppSortedEntity> {
        try {
            // The reply must be a JSON array of objects. Any failure in it or in fromJson is
            // rethrown as ParseException, so callers never get a partial list.
            val array = JSONArray(dataJsonStr)
            val appCategoryList: MutableList<AppSortedEntity> = ArrayList()
            for (i in 0 until array.length()) {
                val categoryJson = array.getJSONObject(i)
                appCategoryList.add(AppSortedEntity.fromJson(categoryJson))
            }
            return appCategoryList
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    override fun getPureJSON(): String {
        // Sends "{}" rather than an empty body, since the endpoint takes no parameters here.
        return JSONObject().toString()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers.put("appkey", "eHVudG9uZw")
        (ServiceManager.getInstance().getService("runtime") as IRuntimeService?)?.let {
            headers.put("signature", it.headerSignature())
        }
        return headers
    }
}
