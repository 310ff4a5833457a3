/*
 * Role picker on the shared selection base class. It lists the company's role tags fetched by
 * token, identified by id and labelled by rolename. On confirm, the chosen tags become Role values
 * returned in the result intent under the router's result key.
 */
package com.galvonex.newappcenter.ui.detail.picker

import android.app.Activity
import android.content.Intent
import com.galvonex.appcenter.R
import com.galvonex.framework.router.IntentRouter
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.Role
import com.galvonex.newappcenter.request.GetCompanyRoleTagByTokenReq

/**
 * Role picker (route cloudhub://dredgeApp/selectRole). The chosen roles go back to the router as
 * an ArrayList of Role.
 */
class RoleSelectActivity : BaseSelectActivity<CompanyRoleTagInfo>() {

    override fun idOf(item: CompanyRoleTagInfo): String = item.id

    override fun labelOf(item: CompanyRoleTagInfo): String? = item.rolename

    override fun pickerTitle(): CharSequence = getString(R.string.detail_select_role_title)

    override fun load() {
        NetworkDispatcher.getInstance().enqueue(GetCompanyRoleTagByTokenReq(listCallback()))
    }

    override fun deliver(chosen: ArrayList<CompanyRoleTagInfo>) {
        val roles = ArrayList<Role>()
        // Only id and rolename are copied, so a Role carries nothing else from its tag.
        chosen.forEach { roles.add(Role(it.id, it.rolename)) }
        setResult(Activity.RESULT_OK, Intent().putExtra(IntentRouter.EXTRA_RESULT, roles))
        finish()
    }
}
