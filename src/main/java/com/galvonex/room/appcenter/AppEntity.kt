/*
 * Defines the Room row for the "apps" table, which can also be serialized and sorted by gseq, and
 * a factory that builds one from a server JSONObject. parse starts from a default instance and
 * copies each key with the lenient opt readers, so a missing key never throws and falls back to a
 * default value or an empty string. Several fields read a primary key first and an alternate key
 * second. The companion constants hold the values used for reqStatus.
 */
package com.galvonex.room.appcenter

import android.text.TextUtils
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.GsonBuilder
import com.galvonex.room.base.Converters
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList

/**
 * app实体类
 */
@Entity(tableName = "apps")
@TypeConverters(Converters::class)
data class AppEntity(@PrimaryKey var appId: String = "",
                     var appName: String? = null,//应用名称
                     var appLogo: String? = null,//logo
                     var appType: Int? = null,
                     var pid: String? = null,//应用父id
                     var tags: ArrayList<String> = arrayListOf(),
                     var categoryName: String? = null,//标签名
                     var categoryId: Long? = null,//标签id
                     var gseq: Int = 0,
                     var seq: Int = 0, //应用排序
                     var cseq: Int = 0,//分类排序
                     var hidden: Boolean = false,//是否隐藏
                     var openStatus: Int = -1,
                     var canOpen: Int = -1,  //是否可打开
                     var FIsFree: Int = 0,
                     var fIsBout: Boolean = false,
                     var orderState: Int = 0,
                     var orderUrl: String? = null,
                     var domainName: String? = null,//域名
                     var authType: Int = -1, //授权状态
                     var accessControl: Boolean = false,//访问控制
                     var accessControlIndexUrl: String? = null,
                     var appAddress: String? = null,//跳转地址
                     var isEnableHybrid: Boolean = false,//是否使用混合框架
                     @Embedded var hybridInfo: HybridInfo? = null,//框架跳转信息
                     var supportType: Int = -1,
                     var miniApp: Boolean = false,
                     var miniAppSupportType: Int = -1,
                     var appAuth: String? = null,
                     var FIsSelf: Int? = null,
                     var appEnName: String? = null,
                     var FProfile: String? = null,
                     var note: String? = null,
                     var appDesc: String? = null,
                     var infoUrls: ArrayList<String> = arrayListOf(),
                     var procColor: String? = null,
                     var todoType: Int? = null,
                     var appKey: String = "",
                     var reqStatus: Int = REQ_STATUS_NORMAL) : Serializable,Comparable<AppEntity> {
    // Only gseq is compared, so sorting puts lower gseq first. Two entries with equal gseq compare
    // as 0 even when the data-class equals says they differ.
    override fun compareTo(other: AppEntity): Int {
        return this.gseq.compareTo(other.gseq)
    }


    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): AppEntity {
            // Any field not assigned below keeps its constructor default; for example, reqStatus
            // stays REQ_STATUS_NORMAL.
            val info = AppEntity()
            info.appType = json.optInt("appType")
            // optString returns "" for a missing key and the text "null" for a JSON null, so
            // parsed string fields are empty or "null" rather than Kotlin null.
            info.appName = json.optString("appName")
            info.appId = json.optString("appId")
            info.appLogo = json.optString("appLogo")
            info.appAddress = json.optString("appAddress")
            // An empty or absent appAddress is replaced by downloadURL, which may itself be "".
            if (TextUtils.isEmpty(info.appAddress)) {
                info.appAddress = json.optString("downloadURL")
            }
            info.pid = json.optString("pid")
            // A real parent id replaces appId and becomes the primary key: appId "a1" with pid
            // "p9" is stored under "p9". The "null" check skips JSON nulls turned into text.
            if (!TextUtils.isEmpty(info.pid) && "null" != info.pid) {
                info.appId = info.pid!!
            }
            if (json.optJSONArray("tags") != null) {
                // Each element is converted with toString, so a number 5 becomes "5". Without a
                // tags array, the empty default list stays.
                info.tags = json.optJSONArray("tags").let { it ->
                    ArrayList<String>(it.length()).apply {
                        for (index in 0 until it.length()) {
                            add(it.get(index).toString())
                        }
                    }
                }
            }
            info.seq = json.optInt("seq")
            info.gseq = json.optInt("gseq")
            info.categoryName = json.optString("categoryName")
            if (TextUtils.isEmpty(info.categoryName)) {
                info.categoryName = json.optString("tagName")
            }
            // optLong gives 0 when the key is absent, so 0 counts as unset and tagId is tried. A
            // real categoryId of 0 also falls through to tagId.
            info.categoryId = json.optLong("categoryId")
            if (info.categoryId == 0L) {
                info.categoryId = json.optLong("tagId")
            }
            info.cseq = json.optInt("cseq")
            info.hidden = json.optBoolean("hidden", false)

            // -1 is the default when openStatus, canOpen, authType or supportType is missing.
            info.openStatus = json.optInt("openStatus", -1)
            info.canOpen = json.optInt("canOpen", -1)
            // The key read here is "fisFree", spelled differently from the field name.
            info.FIsFree = json.optInt("fisFree")
            // The flag is true only when the key holds the integer 1. Any other value or a missing
            // key gives false.
            info.fIsBout = 1 == json.optInt("fIsBout")
            info.orderState = json.optInt("orderState")
            info.orderUrl = json.optString("orderUrl")
            info.domainName = json.optString("domainName")
            info.authType = json.optInt("authType", -1)
            info.accessControl = json.optInt("accessControl", 0) == 1
            info.accessControlIndexUrl = json.optString("accessControlIndexUrl", "")
            info.supportType = json.optInt("supportType", -1)
            // When the key isEnableHybrid exists, its value wins even if it is false. Only
            // otherwise is enableHybrid read, defaulting to false.
            info.isEnableHybrid = if (json.has("isEnableHybrid")) json.optBoolean("isEnableHybrid") else json.optBoolean("enableHybrid", false)
            // After parsing, hybridInfo is never null. A missing object yields an empty
            // HybridInfo, and a present one is mapped field by field by a new Gson instance.
            info.hybridInfo = json.optJSONObject("hybridInfo")?.let {
                GsonBuilder().create().fromJson(it.toString(), HybridInfo::class.java)
            } ?: HybridInfo()
            info.miniApp = json.optBoolean("miniApp")
            info.miniAppSupportType = json.optInt("miniAppSupportType", -1)
            info.appAuth = json.optString("appAuth")
            info.FIsSelf = json.optInt("fIsSelf", 0)
            info.appEnName = json.optString("appEnName")
            info.FProfile = json.optString("FProfile")
            if (TextUtils.isEmpty(info.FProfile)) {
                info.FProfile = json.optString("profile")
            }
            info.note = json.optString("note")
            info.appDesc = json.optString("appDesc")
            info.procColor = json.optString("procColor")
            if (json.optJSONArray("infoUrl") != null) {
                // infoUrls is assigned only after the whole loop finishes. If an exception stops
                // the loop part way, it is swallowed and the empty default list stays.
                try {
                    val array: JSONArray = json.optJSONArray("infoUrl")
                    info.infoUrls = ArrayList<String>(array.length()).apply {
                        for (index in 0 until array.length()) {
                            add(array.get(index).toString())
                        }
                    }
                } catch (e: Exception) {
                }
            }
            info.todoType = json.optInt("todoType", 0)
            info.appKey = json.optString("appKey")

            return info
        }

        /**
         * Values for reqStatus. New and parsed entries start at REQ_STATUS_NORMAL.
         */
        const val REQ_STATUS_NORMAL: Int = 0
        const val REQ_STATUS_SENDING: Int = 1
        const val REQ_STATUS_SENT: Int = 2
        const val REQ_STATUS_FAILED: Int = 3

        const val AUTHED_YZJ: Int = 0
        const val AUTHED_OFFICIAL: Int = 1
    }
}
