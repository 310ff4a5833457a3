package com.galvonex.service.appmodule

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.newappcenter.request.GetCompanyPersonsRequest
import com.kdweibo.android.util.TrackUtil

/**
 * Entry of the app module for the app center: where apps open, person look-ups, click tracking.
 */
object AppModuleProvider {

    private val jumpProvider = AppJumpProvider()

    @JvmStatic
    fun getJumpProvider(): AppJumpProvider = jumpProvider

    private val appAdProvider = AppAdProvider()

    @JvmStatic
    fun getAppAdProvider(): AppAdProvider = appAdProvider

    @JvmStatic
    fun sendAppClickByAppIdTrackEvent(appId: String) {
        TrackUtil.traceEvent("app_click", appId)
    }

    /**
     * Blocking (call off the main thread): the persons of the enterprise whose id is one of
     * personIds, in the order of personIds. An ArrayList, since callers remove from it.
     */
    @JvmStatic
    fun getPersonsByIds(personIds: List<String>): List<PersonDetail> {
        val result = ArrayList<PersonDetail>()
        val response = NetworkDispatcher.getInstance().execute(GetCompanyPersonsRequest(null))
        if (!response.isSuccess) return result
        val byId = response.result.associateBy { it.id }
        for (id in personIds) {
            byId[id]?.let { result.add(it) }
        }
        return result
    }
}
