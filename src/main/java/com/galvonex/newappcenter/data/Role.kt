package com.galvonex.newappcenter.data

import java.io.Serializable

/**
 * A role chosen in the role picker (route cloudhub://dredgeApp/selectRole).
 */
class Role(var id: String = "", var name: String? = null) : Serializable
