/*
 * Fetches an app's service account. It sends appId and pubId as a JSON body to the getCsPubByAppId
 * endpoint and parses the reply with Gson into CsPubAppInfo. The result then goes to the caller's
 * callback, and a network error reaches the callback as null, so callers handle one nullable
 * result for both outcomes.
 */
package com.galvonex.service.appcenter

import android.app.Activity
import com.google.gson.Gson
import com.kdweibo.android.util.UrlUtils
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

object AppCenterProvider {

    /**
     * Looks up the service account of an app; the callback gets null on failure.
     */
    @JvmStatic
    fun getCsPubByAppId(activity: Activity?, appId: String, pubId: String, callback: IAppCenterService.Callback) {
        val request = object : PureJSONRequest<CsPubAppInfo>(
            UrlUtils.buildUrl("/openaccess/lightapp/getCsPubByAppId"),
            object : Response.ResponseCallback<CsPubAppInfo>() {
                override fun onSuccess(result: CsPubAppInfo?) {
                    callback.onResult(result)
                }

                override fun onError(exception: NetworkException) {
                    callback.onResult(null)
                }
            }) {
            // The body holds only the two ids, e.g. {"appId":"a1","pubId":"p1"}.
            override fun getPureJSON(): String {
                val jo = JSONObject()
                jo.put("appId", appId)
                jo.put("pubId", pubId)
                return jo.toString()
            }

            override fun parse(result: String): CsPubAppInfo? {
                // Gson maps the whole reply onto CsPubAppInfo. A body of JSON null, or an empty
                // one, parses to null and reaches the callback just like a failure.
                return Gson().fromJson(result, CsPubAppInfo::class.java)
            }
        }
        NetworkDispatcher.getInstance().enqueue(request)
    }
}
