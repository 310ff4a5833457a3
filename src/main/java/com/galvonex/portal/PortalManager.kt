/*
 * Keeps the workbench portal's stored state in preferences: which portal opens by default, the
 * last visited portal, the head case, the common apps list and display flags. The default id is
 * resolved from a stored default that may be the marker "history", which redirects to the last
 * visited id. The common apps list is read as JSON, and built-in entries from createCommonApp fill
 * in when it is empty or unreadable. checkAndSaveReloadPortalKey stores the key that
 * checkAndSaveForwardPortal and removeForwardPortal later use to write or delete a serialized
 * PortalBean in hybrid storage.
 */
package com.galvonex.portal

import android.content.Context
import com.ccwy.yzj.R
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.kdweibo.android.dao.HybridStorageDataHelper
import com.kdweibo.android.data.prefs.AppPreferenceHelper
import com.kdweibo.android.data.prefs.PreferenceHelper
import com.kdweibo.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper
import com.galvonex.domain.CommonAppBean
import com.galvonex.domain.HeadCaseBean
import com.galvonex.log.AppLogger
import com.galvonex.portal.js.PortalBean

object PortalManager {

    private val tag = PortalManager::class.java.simpleName

    /**
     * 默认门户最后给值为：history
     * history表示为历史门户，历史门户则要判断上一次访问的门户id
     * 1.如果上一次访问的门户id为空，则直接使用工作台
     * 2.如果上一次访问的门户id不为空，则使用上一次访问的门户
     */
    private fun resolvePortalId(): String? {
        // Traces: default "p1" gives "p1"; default "history" with last "p2" gives "p2"; default
        // "history" with no last id, or no default at all, ends in a second read of the last id,
        // which returns it or null.
        var portalId = PreferenceHelper.getUserPrefs().getString("portal_default_portal_id")
        if (portalId != null) {
            if (portalId == "history") {
                portalId = PreferenceHelper.getUserPrefs().getString("portal_last_portal_id")
            }
            if (portalId != null) {
                return portalId
            }
        }

        return PreferenceHelper.getUserPrefs().getString("portal_last_portal_id")
    }

    /**
     * Returns a bean for five known ids only and null for any other id. Every returned bean gets
     * pid set to an empty string by the trailing apply. The settings entry uses a local drawable
     * and a localized name instead of a logo URL.
     */
    private fun createCommonApp(appId: String): CommonAppBean? {
        return when (appId) {
            "900001" -> {
                CommonAppBean().apply {
                    this.appId = "900001"
                    this.appName = "签到"
                    this.appUrl =
                        "cloudhub://localFunction?name=signin&type=home&detailURL=https%3A%2F%2Fdo.portal.example%2Fattendance-mobile%2Fstatic%2Fguidance%2Findex.html"
                    this.logoUrl =
                        "https://www.portal.example/mcloud/download.action?filename=900001.png&type=1&t=1524560836000_4638"
                    this.appType = 1
                }
            }
            "101091498" -> {
                CommonAppBean().apply {
                    this.appId = appId
                    this.appName = "企业云盘"
                    this.appUrl = "https://pan.vendor.example/yun/recent/index"
                    this.logoUrl =
                        "https://www.portal.example/mcloud/download.action?filename=101091498.png&type=1&t=1524560819000_1990"
                    this.appType = 4
                }
            }
            "101091429" -> {
                CommonAppBean().apply {
                    this.appId = appId
                    this.appName = "工作汇报"
                    this.appUrl = "https://www.portal.example/workreport-web/home/index.html"
                    this.logoUrl =
                        "https://www.portal.example/mcloud/download.action?filename=101091429.png&type=1&t=1524560759000_4027"
                    this.appType = 4
                }
            }
            "101091433" -> {
                CommonAppBean().apply {
                    this.appId = appId
                    this.appName = "语音会议"
                    this.appUrl = "http://do.social.example/clout/views/voiceconference/conference-guide.jsp"
                    this.logoUrl =
                        "https://www.portal.example/mcloud/download.action?filename=101091433.png&type=1&t=1524560926000_4760"
                    this.appType = 4
                }
            }
            "10661" -> {
                CommonAppBean().apply {
                    this.appId = appId
                    this.appName = ResourceUtils.getString(R.string.app_list_setting)
                    this.appUrl = "https://www.portal.example"
                    this.logo = R.drawable.common_app_setting
                    this.appType = 4
                }
            }
            else -> null
        }?.apply { pid = "" }
    }

    fun getDefaultPortal(): PortalBean? {
        // Returns null when resolvePortalId finds no id; otherwise the id is wrapped by
        // PortalBean.createNormalBean.
        return resolvePortalId()?.let { PortalBean.createNormalBean(it) }
    }

    fun saveLastPortal(current: PortalBean?) {
        // A null portal, or one flagged isIgnoreRememberPortal, leaves the previously stored last
        // id in place.
        if (current == null || current.isIgnoreRememberPortal) {
            return
        }
        PreferenceHelper.getUserPrefs().putString("portal_last_portal_id", current.id)
    }

    /**
     * 默认门户展示，则将数据保存到preference里面
     */
    fun saveHeadCaseIfDefault(current: PortalBean?, headCaseBean: HeadCaseBean) {
        // Saves only when current is null, or when it is not personal and the stored default is
        // absent, "history" or equal to its id. For example, with default "p1" and a non-personal
        // current "p2", nothing is saved.
        if (current == null || current.isPersonalPortal.not()) {
            val id = PreferenceHelper.getUserPrefs().getString("portal_default_portal_id")
            if (current == null || id == null || id == "history" || id == current.id) {
                AppPreferenceHelper.saveHeadCase(JsonHelper.getGson().toJson(headCaseBean))
            }
        }
    }

    fun isShowAppSetting(): Boolean {
        return AppPreferenceHelper.getInstance().getBoolean("show_app_setting", true)
    }

    fun getCommonApps(): List<CommonAppBean> {
        // The default "[]" parses to an empty list, and malformed JSON only prints a stack trace.
        // Both cases fall back to three built-in apps in a fixed order: voice conference, sign-in,
        // work report. The fallback is returned but not written back to preferences.
        val json = AppPreferenceHelper.getInstance().getString("work_bench_common_app_2", "[]")
        var list: MutableList<CommonAppBean>? = null
        try {
            list = JsonHelper.getGson().fromJson(json, object : TypeToken<List<CommonAppBean>>() {}.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        if (list.isNullOrEmpty()) {
            list = mutableListOf()
            // createCommonApp returns a bean for each of these three ids, so these throws are not
            // reached.
            list.add(createCommonApp("101091433") ?: throw NullPointerException())
            list.add(createCommonApp("900001") ?: throw NullPointerException())
            list.add(createCommonApp("101091429") ?: throw NullPointerException())
        }
        return list
    }

    fun getSettingApp(): CommonAppBean {
        // Builds a new settings entry on each call; it is not part of the stored common apps list.
        return createCommonApp("10661") ?: throw NullPointerException()
    }

    fun isSingleLine(): Boolean {
        // The key is prefixed with the current user's id, so each user has a separate flag, and it
        // defaults to true.
        return AppPreferenceHelper.getInstance().getBoolean("${Me.get().id}key_team_user_app_single_line", true)
    }

    fun setShowAppSetting(show: Boolean) {
        AppPreferenceHelper.getInstance().putBoolean("show_app_setting", show)
    }

    fun saveCommonApps(appList: List<CommonAppBean>) {
        // Replaces the whole list under the same key that getCommonApps reads.
        AppPreferenceHelper.getInstance()
            .putString("work_bench_common_app_2", JsonHelper.getGson().toJson(appList))
    }

    fun setSingleLine(singleLine: Boolean) {
        AppPreferenceHelper.getInstance().putBoolean("${Me.get().id}key_team_user_app_single_line", singleLine)
    }

    fun setDefaultPortalId(id: String?) {
        // Storing "history" makes resolvePortalId and saveHeadCaseIfDefault follow the last
        // visited portal instead of a fixed one.
        PreferenceHelper.getUserPrefs().putString("portal_default_portal_id", id)
    }

    fun checkAndSaveReloadPortalKey(key: String?) {
        AppLogger.d(tag, "checkAndSaveReloadPortalKey : ")
        // A null or blank key is ignored, and any key saved earlier stays stored.
        if (key.isNullOrBlank()) {
            AppLogger.d(tag, "checkAndSaveReloadPortalKey : key is empty")
            return
        }
        AppLogger.d(tag, "checkAndSaveReloadPortalKey : $key")
        PreferenceHelper.getUserPrefs().putString("key_person_reload_portal_key", key)
    }

    fun checkAndSaveForwardPortal(context: Context, value: PortalBean): Boolean {
        AppLogger.d(tag, "checkAndSaveForwardPortal : ")
        val key = PreferenceHelper.getUserPrefs().getString("key_person_reload_portal_key")
        // Without a stored reload key nothing is written and false is returned; otherwise the
        // result is whatever dataHelper.put reports.
        if (key.isNullOrBlank()) {
            AppLogger.d(tag, "checkAndSaveForwardPortal : empty")
            return false
        }
        AppLogger.d(tag, "checkAndSaveForwardPortal : $key and value = $value")
        // 放到转换门户信息
        val dataHelper = HybridStorageDataHelper(context)
        // removeForwardPortal uses this same aid, and the two must match for removal to reach the
        // entry written here.
        val aid = "101091520"
        val storageValue = JsonHelper.getStorageGson().toJson(value)
        return dataHelper.put(aid, key, storageValue)
    }

    fun removeForwardPortal(context: Context) {
        AppLogger.d(tag, "removeForwardPortal : ")
        // Returns early only when no key is stored; a blank stored key is still passed to remove.
        val key = PreferenceHelper.getUserPrefs().getString("key_person_reload_portal_key")
            ?: return
        AppLogger.d(tag, "removeForwardPortal : $key")
        val dataHelper = HybridStorageDataHelper(context)
        val aid = "101091520"
        dataHelper.remove(aid, key)
    }

    fun isContentSameHeight(): Boolean {
        // Any stored value other than 1 counts as false.
        return PreferenceHelper.getCompanyPrefs().getInt("workbenchContentSameHeight") == 1
    }
}
