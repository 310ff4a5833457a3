/*
 * Runs app searches over the network and publishes each reply as a list in LiveData that the
 * search screen observes. search stores its keyword as latestKeyword, then enqueues a
 * SearchAppRequest. The request's callback compares its own captured keyword against
 * latestKeyword, so only the newest search can change the results.
 */
package com.galvonex.newappcenter.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kdweibo.android.util.ToastUtil
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response.ResponseCallback
import com.galvonex.newappcenter.request.SearchAppRequest
import com.galvonex.room.appcenter.AppEntity

class AppSearchViewModel : ViewModel() {

    private val resultsLiveData = MutableLiveData<List<AppEntity>>()

    /**
     * Exposes the list as read-only LiveData, so only this class sets it.
     */
    fun getResults(): LiveData<List<AppEntity>> {
        return resultsLiveData
    }

    /** The keyword of the latest search; replies to older ones are dropped. */
    private var latestKeyword = ""

    fun search(keyword: String) {
        latestKeyword = keyword
        val request = SearchAppRequest(object : ResponseCallback<List<AppEntity>>() {
            override fun onSuccess(apps: List<AppEntity>) {
                // Older requests are not cancelled, only ignored: after searches for ma and then
                // mai, a late reply for ma fails this check and is dropped.
                if (keyword != latestKeyword) return
                resultsLiveData.value = apps
            }

            override fun onError(exception: NetworkException) {
                if (keyword != latestKeyword) return
                // An error clears the list, so the screen shows its empty view, and the
                // exception's message appears as a toast.
                resultsLiveData.value = emptyList()
                ToastUtil.show(AppContextProvider.getContext(), exception.getErrorMessage())
            }
        })
        request.keyword = keyword
        NetworkDispatcher.getInstance().enqueue(request)
    }
}
