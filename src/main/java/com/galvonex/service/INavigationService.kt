package com.galvonex.service

import android.app.Activity
import android.content.Context

/**
 * Opening apps, light apps and schemes. Registered under its simple name "INavigationService".
 */
interface INavigationService {
    fun forward(
        activity: Activity,
        appId: String?,
        appName: String?,
        appType: String?,
        appUrl: String?,
        openMode: String?,
        extra: String?,
        flags: Int
    )

    fun goToLightApp(context: Context, appId: String?, appName: String?, appUrl: String?)

    fun parseScheme(context: Context, scheme: String?)
}
