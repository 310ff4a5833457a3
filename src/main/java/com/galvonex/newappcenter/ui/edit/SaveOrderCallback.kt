/*
 * Turns the network layer's save callback into a Boolean listener: an error reports false and
 * shows the server's message as a toast, and success reports true.
 */
package com.galvonex.newappcenter.ui.edit

import com.kdweibo.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response

class SaveOrderCallback(private val saveSuccessListener: (Boolean) -> Unit) : Response.ResponseCallback<Void>() {
    override fun onError(exception: NetworkException) {
        saveSuccessListener(false)
        ToastUtils.showToast(AppContextProvider.getAppContext(), exception.errorMessage)
    }

    override fun onSuccess(t: Void?) {
        saveSuccessListener(true)
    }
}
