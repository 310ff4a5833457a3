/*
 * Maps a Void network response onto the (isSuccess, errorMsg) callback: success gives (true, "")
 * and failure gives false with the exception's message.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response

/**
 * 开启应用回调
 */
class SetAuthCallback(private val callBack: ((isSuccess: Boolean, errorMsg: String) -> Unit)) :
    Response.ResponseCallback<Void>() {
    override fun onSuccess(v: Void?) {
        callBack.invoke(true, "")
    }

    override fun onError(exception: NetworkException) {
        callBack.invoke(false, exception.errorMessage)
    }
}
