/*
 * Holds an app's access settings as a serializable record: an open type and auto value, plus org,
 * person and role IDs with matching detail lists.
 */
package com.galvonex.newappcenter.data

import com.dornemex.eas.eclite.model.PersonDetail
import java.io.Serializable

data class AppPermissionEntity(
    var openType: Int = 0,
    var orgIds: List<String> = emptyList(),
    var personIds: List<String> = emptyList(),
    var roleIds: List<String> = emptyList(),

    var auto: Int = 0,
    var personList: List<PersonDetail> = emptyList(),
    var orgList: List<OrgDetail> = emptyList(),
    var roleList: List<CompanyRoleTagInfo> = emptyList()
) : Serializable
