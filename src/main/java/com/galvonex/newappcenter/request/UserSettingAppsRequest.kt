/*
 * Fetches a categorized app list from the userSettingAppList endpoint. The JSON body carries an id
 * and open_eid read from Me.get(). Headers add a fixed appkey and, when the runtime service lookup
 * is non-null, a signature. parse maps each element of the reply array through
 * AppSortedEntity.fromJson.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import org.json.JSONArray
import org.json.JSONObject

class UserSettingAppsRequest(listener: Response.ResponseCallback<List<AppSortedEntity>>?) :
        PureJSONRequest<List<AppSortedEntity>>(
                UrlUtils.buildUrl("/gateway/appservice/userapp/userSettingAppList"), listener
        ) {

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers.put("appkey", "eHVudG9uZw")
        (ServiceManager.getInstance().getService("runtime") as IRuntimeService?)?.let {
            headers.put("signature",it.headerSignature())
        }
        return headers
    }

    override fun getPureJSON(): String {
        val jo = JSONObject()
        // Both values are read each time getPureJSON runs, not when the request is constructed, so
        // they reflect Me.get() at that moment.
        jo.put("personId", Me.get().id)
        jo.put("eid", Me.get().open_eid)
        return jo.toString()
    }

    @Throws(ParseException::class)
    override fun parse(dataJsonStr: String): List<AppSortedEntity> {
        try {
            // Array order is kept, and an empty array gives an empty list. Any malformed element
            // makes the whole call fail with ParseException.
            val array = JSONArray(dataJsonStr)
            val appCategoryList = mutableListOf<AppSortedEntity>()
            for (i in 0 until array.length()) {
                val categoryJson = array.getJSONObject(i)
                appCategoryList.add(AppSortedEntity.fromJson(categoryJson))
            }
            return appCategoryList
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
