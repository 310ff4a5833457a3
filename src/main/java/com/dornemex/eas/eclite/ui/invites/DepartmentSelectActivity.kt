/*
 * Fills BaseSelectActivity's hooks for departments. Items come from GetCompanyOrgsRequest and are
 * keyed by id and labelled by name. The chosen ones are turned into OrgInfo before the screen
 * returns them.
 */
package com.dornemex.eas.eclite.ui.invites

import android.app.Activity
import android.content.Intent
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.appcenter.R
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.newappcenter.data.OrgDetail
import com.galvonex.newappcenter.request.GetCompanyOrgsRequest
import com.galvonex.newappcenter.ui.detail.picker.BaseSelectActivity

/**
 * Department picker, started by class name. Ticks the ids in "extra_whitelist_lightapp" and
 * returns the chosen departments as an ArrayList of OrgInfo in "department_names_list".
 */
class DepartmentSelectActivity : BaseSelectActivity<OrgDetail>() {

    override fun idOf(item: OrgDetail): String = item.id

    override fun labelOf(item: OrgDetail): String? = item.name

    override fun pickerTitle(): CharSequence = getString(R.string.detail_select_org_title)

    /**
     * Single choice unless the starter passes "is_multiple_choice" as true.
     */
    override fun isMultipleChoice(): Boolean = intent.getBooleanExtra("is_multiple_choice", false)

    override fun load() {
        // The request is only queued, so load returns at once; the result goes to listCallback()
        // from the base class.
        NetworkDispatcher.getInstance().enqueue(GetCompanyOrgsRequest(listCallback()))
    }

    override fun deliver(chosen: ArrayList<OrgDetail>) {
        val orgs = ArrayList<OrgInfo>()
        // Only id and name are copied, in the order of chosen.
        chosen.forEach { org -> orgs.add(OrgInfo().apply { id = org.id; name = org.name }) }
        setResult(Activity.RESULT_OK, Intent().putExtra("department_names_list", orgs))
        // OrgInfo is Serializable, so the ArrayList can travel as an Intent extra.
        finish()
    }
}
