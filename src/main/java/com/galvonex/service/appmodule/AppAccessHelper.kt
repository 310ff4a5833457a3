package com.galvonex.service.appmodule

import android.app.Activity
import android.content.Context
import com.galvonex.room.appcenter.AppEntity
import com.kdweibo.android.util.LightAppRouter

/**
 * Opens apps whose page is not their plain address: hybrid apps, an app with extra parameters,
 * the buy page and the access-control page.
 */
object AppAccessHelper {

    /** The hybrid package runs on the light-app page of the app. */
    @JvmStatic
    fun openHybridApp(activity: Activity?, appId: String, appName: String?) {
        if (activity == null) return
        AppModuleProvider.getJumpProvider().openLightApp(activity, appId, appName, null, -1)
    }

    @JvmStatic
    fun openWithParams(activity: Activity, appId: String, params: String) {
        AppModuleProvider.getJumpProvider().openLightAppWithParams(activity, appId, null, params)
    }

    @JvmStatic
    fun openBuyPage(context: Context, title: String, appEntity: AppEntity) {
        LightAppRouter.goToLightApp(context, appEntity.appId, title, appEntity.orderUrl, appEntity.orderUrl, null)
    }

    @JvmStatic
    fun openAccessControlPage(context: Context, appEntity: AppEntity) {
        LightAppRouter.goToLightApp(context, appEntity.appId, appEntity.appName,
                appEntity.accessControlIndexUrl, appEntity.accessControlIndexUrl, null)
    }
}
