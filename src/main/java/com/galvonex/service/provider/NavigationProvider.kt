/*
 * Implements INavigationService by passing each call straight to AppNavigationUtil or
 * LightAppRouter, with no logic of its own. The provider serves as its own service: newService
 * returns the same instance, and applyOptions does nothing.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import com.kdweibo.android.util.AppNavigationUtil
import com.kdweibo.android.util.LightAppRouter
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.service.INavigationService

class NavigationProvider : IYzjProvider<INavigationService>, INavigationService {

    override fun applyOptions(context: Context?) {
    }

    override fun forward(
        activity: Activity,
        appId: String?,
        appName: String?,
        appType: String?,
        appUrl: String?,
        openMode: String?,
        extra: String?,
        flags: Int
    ) {
        AppNavigationUtil.forward(activity, appId, appName, appType, appUrl, openMode, extra, flags)
    }

    override fun getServiceName() = "INavigationService"

    override fun goToLightApp(context: Context, appId: String?, appName: String?, appUrl: String?) {
        // appUrl fills two argument positions of the router call, and the last argument is always
        // null.
        LightAppRouter.goToLightApp(context, appId, appName, appUrl, appUrl, null)
    }

    override fun newService(context: Context?): NavigationProvider {
        return this
    }

    override fun parseScheme(context: Context, scheme: String?) {
        // The router gets null as its third argument for every scheme.
        LightAppRouter.parseScheme(context, scheme, null)
    }
}
