package com.galvonex.newappcenter.data

import java.io.Serializable

/**
 * A department of a custom app scope, as GetOrgDetailRequest returns it.
 */
class OrgDetail : Serializable {
    var id: String = ""
    var name: String? = null
}
