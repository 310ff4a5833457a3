package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * Asks whether the signed-in user is an app admin. The reply data is true or false.
 */
class HasAppAuthRequest(listener: Response.ResponseCallback<Boolean>?) :
        Request<Boolean>(Request.Method.POST, UrlUtils.buildUrl("/gateway/appservice/manage/hasAppAuth"), listener) {

    @Throws(ParseException::class)
    override fun parse(result: String): Boolean {
        return when (result) {
            "true" -> true
            "false" -> false
            else -> throw ParseException(IllegalArgumentException(result))
        }
    }
}
