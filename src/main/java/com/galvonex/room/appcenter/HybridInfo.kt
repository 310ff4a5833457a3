package com.galvonex.room.appcenter

import java.io.Serializable

/**
 * Hybrid package of an app, embedded in the apps table (columns channel … size) and read by Gson
 * from the "hybridInfo" object of the app JSON.
 */
class HybridInfo : Serializable {
    var channel: Int = 0
    var ver: Int = 0
    var codeVer: String? = null
    var appIndex: String? = null
    var fileUrl: String? = null
    var MD5: String? = null
    var size: String? = null
}
