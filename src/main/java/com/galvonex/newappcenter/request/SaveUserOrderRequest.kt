/*
 * Saves a user's app arrangement. setOrderData splits the categorized app list into visible and
 * hidden appId arrays, and getPureJSON sends both in one JSON body with an appkey header and an
 * optional signature header. setOrderData must run before the request is sent, or both arrays go
 * out empty.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.log.AppLogger
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import org.json.JSONArray
import org.json.JSONObject

class SaveUserOrderRequest(listener: Response.ResponseCallback<Void>) :
        PureJSONRequest<Void>(UrlUtils.buildUrl("/gateway/appservice/order/savePersonalOrder"), listener) {

    private var apps: JSONArray = JSONArray()
    private var hideApps: JSONArray = JSONArray()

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
        jo.put("apps", apps)
        jo.put("hideApps", hideApps)
        return jo.toString()
    }

    override fun parse(result: String): Void? {
        return null
    }

    fun setOrderData(appCategoryList: List<AppSortedEntity>) {
        // Both arrays are rebuilt on each call, so a second call replaces the data rather than
        // appending to it. Example: categories [A, B(hidden)] and [C] give apps [A, C] and
        // hideApps [B], keeping list order.
        apps = JSONArray()
        hideApps = JSONArray()
        for (category in appCategoryList) {
            for (app in category.apps) {
                if (app.hidden) {
                    hideApps.put(app.appId)
                } else {
                    apps.put(app.appId)
                }
            }
        }
        AppLogger.i("SaveUserOrderRequest", "hideApps size=${hideApps.length()}; apps size=${apps.length()}")
    }
}
