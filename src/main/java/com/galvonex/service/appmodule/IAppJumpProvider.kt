package com.galvonex.service.appmodule

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.dornemex.eas.eclite.model.CsPubAppInfo
import org.json.JSONObject

/**
 * Where the app center sends the user when an app, a link or a picker is opened.
 */
interface IAppJumpProvider {

    fun openMiniApp(activity: Activity, appId: String, appName: String?)

    fun openNativeApp(activity: Activity, appId: String, appName: String?, uri: Uri)

    fun openSchemeUrl(activity: Activity, url: String?, extra: Bundle?)

    fun openXuntongApp(activity: Activity, host: String, params: JSONObject)

    fun openLightApp(activity: Activity, appId: String, title: String?, eid: String?, requestCode: Int)

    fun openByPid(activity: Activity, pid: String?, title: String?)

    fun openUrl(activity: Activity, url: String?, appId: String?, appName: String?, title: String?, extra: String?)

    fun jump(activity: Activity?, csPubAppInfo: CsPubAppInfo?)

    fun jumpToCsPub(activity: Activity?, csPubAppInfo: CsPubAppInfo?)

    fun startSelectPerson(activity: Activity, chosenPersonIds: List<String>?, requestCode: Int)
}
