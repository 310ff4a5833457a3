/*
 * Opens selection screens through IntentRouter URLs and hands the picks back through Kotlin
 * callbacks. Each select method fills a Bundle with keys the target screen reads, then starts the
 * route. Person and group selection go through routeTo, which reads the chosen persons from the
 * shared IntentExtraData singleton rather than from the route result. Group-member and document
 * selection read the typed route result instead. Callbacks fire only when a result is present, so
 * a cancelled or empty selection produces no call.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kdweibo.android.util.IntentExtraData
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.domain.PersonContactUIInfo
import com.galvonex.framework.router.IntentRouter
import com.galvonex.framework.router.RouteCallback
import com.galvonex.framework.router.RouteResultCallback
import com.galvonex.service.ISelectorService

class SelectorProvider : IYzjProvider<ISelectorService>, ISelectorService {

    private fun routeTo(
        activity: Activity,
        url: String,
        bundle: Bundle,
        callback: (personDetails: List<PersonDetail>) -> Unit
    ) {
        // Clearing before launch means a list left over from an earlier selection cannot be
        // reported for this one.
        IntentExtraData.getInstance().clear()
        IntentRouter.create(activity, url).withBundle(bundle)
            .start(object : RouteCallback {
                // isSuccess is not consulted; the callback depends only on whether IntentExtraData
                // holds chosen persons.
                override fun onRouteResult(isSuccess: Boolean, result: Any?) {
                    // The selected persons are handed back through IntentExtraData
                    val chosenPersons = IntentExtraData.getInstance()
                        .chosenPersons as List<*>?

                    if (chosenPersons != null) {
                        // The callback receives a new list copied from the one in IntentExtraData.
                        callback.invoke(chosenPersons.toMutableList() as MutableList<PersonDetail>)
                    }
                    // Cleared after every route result, whether or not persons were found, so the
                    // singleton does not keep the selection.
                    IntentExtraData.getInstance().clear()
                }
            })
    }

    override fun applyOptions(context: Context?) {

    }

    override fun getServiceName() = "selector"

    override fun newService(context: Context?): ISelectorService {
        return this
    }

    override fun selectDocumentation(
        activity: Activity,
        titleName: String,
        callback: (fileId: String, fileName: String?) -> Unit
    ) {
        val bundle = Bundle()
        bundle.putString("titleName", titleName)
        // The target screen is asked to return the file id, which the result handler below reads.
        bundle.putBoolean("pptShare", true)
        bundle.putBoolean("result_file_id", true)
        val url = "cloud://file/select/documentation/data/back"
        IntentRouter.create(activity, url)
            .withBundle(bundle)
            .start(object : RouteResultCallback<Intent>() {
                override fun onResult(isSuccess: Boolean, result: Intent?) {
                    if (result != null) {
                        // A missing file id ends the handler with no callback; the file name may
                        // still be null.
                        val fileId = result.getStringExtra("extra_share_file_id") ?: return
                        callback.invoke(
                            fileId,
                            result.getStringExtra("extra_share_file_name")
                        )
                    }
                }
            })
    }

    override fun selectGroup(
        activity: Activity,
        maxSelectCount: Int,
        callback: (personDetails: List<PersonDetail>) -> Unit
    ) {
        val bundle = Bundle()
        // The caller's limit caps how many persons the group picker allows.
        bundle.putInt("intent_maxselect_person_count", maxSelectCount)
        bundle.putBoolean("forward_multi_mode", true)
        bundle.putBoolean("from_select_groups_bridge", true)
        bundle.putString("group_select_chosen_classify_id", "5")
        bundle.putBoolean("group_select_enalbe_classify", false)
        // The group picker reports its picks through IntentExtraData, which routeTo reads.
        routeTo(activity, "cloudhub://group/select/data/back", bundle, callback)
    }

    override fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        maxSelectCount: Int,
        showSelectAll: Boolean,
        callback: (personDetails: List<PersonDetail?>) -> Unit
    ) {
        val bundle = Bundle()
        bundle.putString("groupId", groupId)
        bundle.putInt("maxSelectCount", maxSelectCount)
        bundle.putBoolean("showSelectAll", showSelectAll)
        val url = "cloudhub://group_person/select/data/back"
        IntentRouter.create(activity, url)
            .withBundle(bundle).start(object : RouteResultCallback<List<PersonDetail>>() {
                // Overridden as a no-op, so nothing happens when the route starts.
                override fun onRouteStart(intent: Any) {
                }

                override fun onResult(isSuccess: Boolean, result: List<PersonDetail>?) {
                    // Unlike routeTo, this path requires both a successful route and a non-null
                    // result before calling back.
                    if (isSuccess && result != null) {
                        callback.invoke(result.toMutableList())
                    }
                }
            })
    }

    override fun selectPerson(
        activity: Activity,
        chosenPersonWbUserIds: List<String>?,
        maxSelectCount: Int,
        callback: (personDetails: List<PersonDetail>) -> Unit
    ) {
        // The UI settings travel as a Serializable in the bundle, so every field set here reaches
        // the selection screen.
        val personContactUIInfo = PersonContactUIInfo()
        personContactUIInfo.setShowHeaderCompanyRoleTags(false)
        personContactUIInfo.isShowOrganizationView = true
        personContactUIInfo.isShowGroupView = true
        personContactUIInfo.isShowExtraFriendView = true
        personContactUIInfo.isFilterEmptyHeaderView = true
        personContactUIInfo.showSelectAll = true
        personContactUIInfo.maxSelect = maxSelectCount
        val bundle = Bundle()
        bundle.putSerializable(
            "intent_personcontact_select_personcontactuiinfo",
            personContactUIInfo
        )
        bundle.putBoolean("intent_extra_extfriend", true)
        bundle.putStringArrayList(
            "intent_extra_chosen_wbUserIds",
            chosenPersonWbUserIds?.let { java.util.ArrayList(it) }
        )
        bundle.putBoolean("intent_is_org_hidden_mode", true)
        routeTo(activity, "cloudhub://person/select/data/back", bundle, callback)
    }

    override fun selectPerson(
        activity: Activity,
        chosenPersonWbUserIds: List<String>?,
        callback: (personDetails: List<PersonDetail>) -> Unit
    ) {
        // Int.MAX_VALUE serves as the limit when the caller gives none.
        selectPerson(activity, chosenPersonWbUserIds, Int.MAX_VALUE, callback)
    }
}
