package com.galvonex.portal.js

import java.io.Serializable

/**
 * A workbench portal. A personal portal is the user's own; one flagged isIgnoreRememberPortal is
 * not remembered as the last portal visited.
 */
class PortalBean : Serializable {
    var id: String? = null
    var isPersonalPortal: Boolean = false
    var isIgnoreRememberPortal: Boolean = false

    companion object {
        @JvmStatic
        fun createNormalBean(id: String): PortalBean = PortalBean().apply { this.id = id }
    }
}
