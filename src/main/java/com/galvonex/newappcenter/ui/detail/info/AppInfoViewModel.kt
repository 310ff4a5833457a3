/*
 * Holds one app's detail data for the detail screen: loadAppInfo queues a network request by
 * appId, and the result is published through the read-only LiveData. Failures publish null, so
 * observers have to handle a missing entity.
 */
package com.galvonex.newappcenter.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.room.appcenter.AppEntity

class AppInfoViewModel : ViewModel() {

    private val appEntityLiveData = MutableLiveData<AppEntity>()

    fun getAppEntityLiveData(): LiveData<AppEntity> {
        return appEntityLiveData
    }

    fun loadAppInfo(appId: String) {
        // Each call queues a new request; whichever callback runs last sets the final value.
        val request = GetAppInfoRequest(appId, object : Response.ResponseCallback<AppEntity>() {
            override fun onSuccess(result: AppEntity) {
                appEntityLiveData.value = result
            }

            override fun onError(exception: NetworkException) {
                // Null marks a failure; the value is assigned with setValue, which LiveData allows
                // only on the main thread.
                appEntityLiveData.value = null
            }
        })

        NetworkDispatcher.getInstance().enqueue(request)
    }
}
