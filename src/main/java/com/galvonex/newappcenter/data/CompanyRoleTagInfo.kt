package com.galvonex.newappcenter.data

import java.io.Serializable

/**
 * A company role tag, as GetCompanyRoleTagByTokenReq returns it.
 */
class CompanyRoleTagInfo : Serializable {
    var id: String = ""
    var rolename: String? = null
}
