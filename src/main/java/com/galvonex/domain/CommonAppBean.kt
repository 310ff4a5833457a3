package com.galvonex.domain

import java.io.Serializable

/**
 * An app on the workbench's common-apps row. logo is a drawable resource used when there is no
 * logoUrl.
 */
class CommonAppBean : Serializable {
    var appId: String? = null
    var appName: String? = null
    var appUrl: String? = null
    var logoUrl: String? = null
    var appType: Int = 0
    var logo: Int = 0
    var pid: String? = null
}
