/*
 * Runs app-management searches on the server and publishes the reply to the newest search as
 * LiveData. search records the keyword as latestKeyword and also captures it in the request
 * callback. The callback compares the two before it writes searchResults.
 */
package com.galvonex.newappcenter.ui.manage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kdweibo.android.util.ToastUtil
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SearchManageAppRequest
import com.galvonex.room.appcenter.AppEntity

class AppManageViewModel : ViewModel() {

    private val searchResults = MutableLiveData<List<AppEntity>>()

    fun getSearchResults(): LiveData<List<AppEntity>> {
        return searchResults
    }

    private var latestKeyword = ""

    /**
     * Each call enqueues an independent request, and searchResults holds the response to the
     * latest call; replies to older keywords are dropped.
     */
    fun search(keyword: String) {
        latestKeyword = keyword
        val request = SearchManageAppRequest(object : Response.ResponseCallback<List<AppEntity>>() {
            override fun onSuccess(data: List<AppEntity>) {
                // For example, search("a") then search("ab"): if the "a" reply arrives last, "a"
                // differs from "ab" and the reply is ignored.
                if (keyword != latestKeyword) return
                onAppsLoaded(data)
            }

            override fun onError(exception: NetworkException) {
                if (keyword != latestKeyword) return
                // On failure the list becomes empty, so observers show the empty state, and the
                // server's error message is shown as a toast.
                searchResults.value = emptyList()
                ToastUtil.show(
                    AppContextProvider.getContext(),
                    exception.getErrorMessage()
                )
            }

            private fun onAppsLoaded(data: List<AppEntity>) {
                searchResults.value = data
            }
        })
        // The keyword is set on the request after the callback is built and before the request is
        // enqueued.
        request.keyword = keyword
        NetworkDispatcher.getInstance().enqueue(request)
    }
}
