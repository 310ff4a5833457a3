/*
 * Routes a tap on an app-center entry to the right screen and binds the entry's tag row. openApp
 * is the one dispatcher: it tries mini apps first, then addresses starting with cloudhub: or
 * xuntong:, and only then the numeric appType. handleBuiltInApp, showConfirmDialog and
 * CopyAddressListener each serve one of its branches. sendAdminMessage posts an asynchronous
 * request, and SendAdminCallback reports the outcome as a toast. The object keeps no state of its
 * own; each method acts only on its arguments and on shared preference, router and network
 * helpers.
 */
package com.galvonex.newappcenter.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.kdweibo.android.data.prefs.UserPrefs
import com.kdweibo.android.util.AppIdUtil
import com.kdweibo.android.util.ResourceUtils
import com.kdweibo.android.util.ToastUtil
import com.kdweibo.android.util.TrackUtil
import com.dornemex.eas.eclite.model.Me
import com.galvonex.context.AppContextProvider
import com.galvonex.appcenter.R
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder
import com.galvonex.framework.router.IntentRouter
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SendAdminMessageRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appmodule.AppAccessHelper
import com.galvonex.service.appmodule.AppModuleProvider
import com.galvonex.utils.dialog.DialogHelper
import com.galvonex.utils.dialog.MyDialogBase
import org.json.JSONException
import org.json.JSONObject

object AppCenterHelper {

    /**
     * Fills at most three tag labels, reusing TextViews already in the layout from an earlier bind
     * and inflating only the missing ones, so a recycled holder keeps its views. With no tags the
     * whole row is hidden instead.
     */
    @JvmStatic
    fun bindTags(
        context: Context?,
        mHolder: AppCenterNormalViewHolder,
        tags: ArrayList<String>,
        showTag: String?
    ) {
        if (tags.size > 0) {
            mHolder.tagLayout.setVisibility(View.VISIBLE)
            var i = 0
            // The loop stops at three even when more tags are given, so any extra tags are not
            // shown.
            while (i < tags.size && i < 3) {
                var label = mHolder.tagLayout.getChildAt(i) as TextView?
                if (label == null) {
                    label = LayoutInflater.from(context)
                        .inflate(R.layout.app_center_common_tag, null) as TextView?
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The margin is in pixels, as LayoutParams expects, and spaces each label from
                    // the next.
                    params.rightMargin = 10
                    mHolder.tagLayout.addView(label, params)
                }
                label!!.text = tags[i]
                ++i
            }
            val count: Int = mHolder.tagLayout.getChildCount()
            // Trims labels left over from a longer earlier list: with 3 children and 2 tags,
            // removeViews(2, 1) drops the last one. With more than three tags nothing is removed.
            if (count > tags.size) {
                mHolder.tagLayout.removeViews(tags.size, count - tags.size)
            }
        } else {
            mHolder.tagLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Opens the entry with openApp's defaults: no eid, no source and requestCode -1.
     */
    @JvmStatic
    fun openAppDefault(activity: Activity, entity: AppEntity) {
        openApp(activity, entity)
    }

    /**
     * Returns true only when the id is one of the three fixed built-in apps and that app has been
     * opened; otherwise openApp goes on to its other branches.
     */
    private fun handleBuiltInApp(activity: Activity, entity: AppEntity): Boolean {
        if ("900001" == entity.appId) { //签到
            IntentRouter.build(activity, "cloudhub://signin").navigate()
            TrackUtil.onEvent("app_signin_open")
            return true
        } else if ("900003" == entity.appId) { // 我的文件
            // The guide is shown once: the flag is cleared before navigating, so every later open
            // goes straight to the file app with the to=yzj_file parameter.
            if (UserPrefs.isShowMyFileGuide()) {
                UserPrefs.setShowMyFileGuide(false)
                IntentRouter.build(activity, "cloudhub://fileold/myfileguide").navigate()
            } else {
                AppAccessHelper.openWithParams(activity, "101091498", "to=yzj_file")
            }
            TrackUtil.onEvent("app_myfile")
            return true
        } else if ("800001" == entity.appId) { // 扫码
            IntentRouter.build(activity, "cloudhub://scan").navigate()
            TrackUtil.traceEvent("shortcut_scan_open", "+号打开")
            return true
        }
        return false
    }

    /**
     * 提示确认框
     */
    private fun showConfirmDialog(activity: Activity, entity: AppEntity) {
        // The message places the app name between two string resources. Only the second button has
        // a listener, and it copies the app address.
        DialogHelper.showMyDialog(
            activity, ResourceUtils.getString(R.string.app_operation_1), (ResourceUtils.getString(R.string.app_operation_7) + entity.appName
                    + ResourceUtils.getString(R.string.app_operation_8)),
            ResourceUtils.getString(R.string.app_operation_3), null,
            ResourceUtils.getString(R.string.app_operation_4),
            CopyAddressListener(entity,activity)
        )
    }

    /**
     * Handles the positive button of the confirm dialog by copying the entity's address to the
     * clipboard.
     */
    class CopyAddressListener(private val entity: AppEntity,private val activity: Activity):MyDialogBase.OnButtonClickListener {
        override fun onBtnClick(button: View?) {
            // An empty address copies nothing, and any exception from the copy is caught, so the
            // click ends without further effect.
            if (!AppIdUtil.isEmpty(entity.appAddress)) {
                try {
                    ResourceUtils.copyToClipboard(
                        activity,
                        entity.appAddress
                    )
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * The order of checks matters: a mini app wins over everything, a valid cloudhub or xuntong
     * address wins over appType, and appType is the fallback. An address with any other scheme, or
     * with none, falls through to the appType branches.
     */
    @JvmStatic
    fun openApp(
        activity: Activity,
        item: AppEntity,
        eid: String? = null,
        source: String? = null,
        requestCode: Int = -1
    ) {

        if (item.miniApp) {
            AppModuleProvider.getJumpProvider().openMiniApp(activity, item.appId, item.appName)
            return
        }

        // An address counts only when it parses with a non-empty scheme; see isAddressValid.
        if (item.appAddress != null && isAddressValid(item.appAddress)) {
            if (item.appAddress!!.startsWith("cloudhub:")
                || item.appAddress!!.startsWith("xuntong:")
            ) {
                val uri = Uri.parse(item.appAddress)
                val scheme = uri.scheme
                // The nativeapp host is checked before the scheme switch, so both cloudhub and
                // xuntong addresses with that host open a native page.
                if (TextUtils.equals("nativeapp", uri.host)) {
                    //代开发app ，跳native页面
                    AppModuleProvider.getJumpProvider().openNativeApp(activity, item.appId, item.appName, uri)
                    return
                }
                if (scheme == null) {
                    Toast.makeText(
                        AppContextProvider.getContext(),
                        "scheme is null！",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                when (scheme) {
                    "cloudhub" -> {
                        AppModuleProvider.getJumpProvider().openSchemeUrl(
                            activity,
                            item.appAddress,
                            null
                        )
                    }

                    "xuntong" -> {
                        val uri = Uri.parse(item.appAddress!!.replace(":", "://"))
                        val queryNames = uri.queryParameterNames
                        val json = JSONObject()
                        for (name in queryNames) {
                            try {
                                json.put(name, uri.getQueryParameter(name))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Without a host there is nothing to open, so the method returns without
                        // any message.
                        val host = uri.host ?: return
                        AppModuleProvider.getJumpProvider().openXuntongApp(
                            activity,
                            host,
                            json
                        )
                    }
                }
                // Once either prefix has matched, the method ends here even if no scheme branch
                // ran, so appType is never consulted.
                return
            }
        }
        when {
            // A type-1 entry that is not one of the built-in ids fails this check; since it
            // matches no later branch, it ends in the toast below.
            item.appType == 1 && handleBuiltInApp(activity, item) -> {
                return
            }

            // source replaces the app name as the title only when it is non-empty; eid and
            // requestCode pass through unchanged.
            item.appType == 2 || item.appType == 4 -> {
                AppModuleProvider.getJumpProvider().openLightApp(
                    activity,
                    item.appId,
                    if (TextUtils.isEmpty(source)) item.appName else source,
                    eid,
                    requestCode
                )
                return
            }

            item.appType == 5 -> {
                AppModuleProvider.getJumpProvider().openByPid(activity, item.pid, null)
                return
            }

            // A type-3 entry is not opened; instead the user is offered a dialog to copy its
            // address.
            item.appType == 3 -> {
                showConfirmDialog(activity, item)
                return
            }

            else -> {
                //暂时没处理的应用不处理点击事件
                ToastUtil.show(
                    activity,
                    activity.getString(R.string.m_app_center_toast_50)
                )
                return
            }
        }
    }

    /**
     * Returns true only when the address parses to a URI with a non-empty scheme; null gives
     * false.
     */
    fun isAddressValid(address: String?): Boolean {
        if (address == null) return false
        val addressUri = Uri.parse(address)
        if (addressUri != null) return !AppIdUtil.isEmpty(addressUri.scheme)
        return false
    }

    /**
     * Fires and forgets: the request carries the current user's open_eid and name and is enqueued,
     * and the result is reported only by a toast from SendAdminCallback.
     */
    fun sendAdminMessage(activity: Activity?, type: String?) {
        val request = SendAdminMessageRequest(
            SendAdminCallback(
                activity
            )
        )
        request.eid = Me.get().open_eid
        request.type = type
        request.userName = Me.get().name
        NetworkDispatcher.getInstance().enqueue<Void>(request)
    }

    /**
     * activity may be null and is passed as-is to ToastUtil for both outcomes.
     */
    class SendAdminCallback(private val activity: Activity?) : Response.ResponseCallback<Void>() {

        override fun onSuccess(result: Void?) {
            ToastUtil.show(
                activity,
                ResourceUtils.getString(R.string.app_operation_6)
            )
        }

        override fun onError(error: NetworkException) {
            ToastUtil.show(
                activity,
                ResourceUtils.getString(R.string.app_operation_5)
            )
        }
    }
}
