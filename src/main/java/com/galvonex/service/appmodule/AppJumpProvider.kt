package com.galvonex.service.appmodule

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator
import com.galvonex.framework.router.IntentRouter
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.newappcenter.ui.detail.picker.PersonSelectActivity
import com.galvonex.room.appcenter.AppEntity
import com.kdweibo.android.util.LightAppRouter
import com.kdweibo.android.util.ToastUtil
import org.json.JSONObject

/**
 * Where the app center sends the user when an app, a link or a picker is opened: the router
 * (cloudhub:// routes), the xuntong scheme handler and the light-app page. A light app is opened
 * by id: its address is asked from the server (getLightInfo).
 */
class AppJumpProvider {

    /** There is no mini-app runtime here: a mini app opens on the light-app page. */
    fun openMiniApp(activity: Activity, appId: String, appName: String?) {
        openLightApp(activity, appId, appName, null, -1)
    }

    /** An app built for this client: its nativeapp address is shown on the light-app page. */
    fun openNativeApp(activity: Activity, appId: String, appName: String?, uri: Uri) {
        LightAppRouter.goToLightApp(activity, appId, appName, uri.toString(), uri.toString(), null)
    }

    fun openSchemeUrl(activity: Activity, url: String?, extra: Bundle?) {
        if (url == null) return
        IntentRouter.build(activity, url).navigate()
    }

    fun openXuntongApp(activity: Activity, host: String, params: JSONObject) {
        LightAppNavigator.handleScheme(activity, host, params)
    }

    fun openLightApp(activity: Activity, appId: String, title: String?, eid: String?, requestCode: Int) {
        openLightAppWithParams(activity, appId, title, null)
    }

    fun openByPid(activity: Activity, pid: String?, title: String?) {
        if (pid.isNullOrEmpty()) return
        openLightApp(activity, pid, title, null, -1)
    }

    fun openUrl(activity: Activity, url: String?, appId: String?, appName: String?, title: String?, extra: String?) {
        LightAppRouter.goToLightApp(activity, appId, title ?: appName, url, url, null)
    }

    /** Opens the service account of an app on the light-app page. */
    fun jumpToCsPub(activity: Activity?, csPubAppInfo: CsPubAppInfo?) {
        if (activity == null || csPubAppInfo == null) return
        LightAppRouter.goToLightApp(activity, csPubAppInfo.appId, csPubAppInfo.name, csPubAppInfo.url, csPubAppInfo.url, null)
    }

    /** The person picker; it leaves the chosen persons in IntentExtraData and returns RESULT_OK. */
    fun startSelectPerson(activity: Activity, chosenPersonIds: List<String>?, requestCode: Int) {
        PersonSelectActivity.start(activity, chosenPersonIds, requestCode)
    }

    /**
     * Asks the server for the app's address, then opens it on the light-app page; params (a query
     * string such as "to=yzj_file") are appended to the address.
     */
    fun openLightAppWithParams(activity: Activity, appId: String, title: String?, params: String?) {
        NetworkDispatcher.getInstance().enqueue(GetAppInfoRequest(appId, object : Response.ResponseCallback<AppEntity>() {
            override fun onSuccess(app: AppEntity) {
                var url = app.appAddress
                if (url != null && !params.isNullOrEmpty()) {
                    url += (if (url.contains("?")) "&" else "?") + params
                }
                LightAppRouter.goToLightApp(activity, app.appId, title ?: app.appName, url, url, null)
            }

            override fun onError(exception: NetworkException) {
                ToastUtil.show(activity, exception.getErrorMessage())
            }
        }))
    }
}
