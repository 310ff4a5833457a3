/*
 * Person picker screen on the shared selection base class. It supplies the ids already chosen, the
 * title, how persons are loaded and how the choice is returned. Loading first applies optional
 * display limits from the starting intent, then fetches the enterprise's persons using the
 * callback the base class provides. The choice goes back through the IntentExtraData singleton,
 * not the result intent, so a caller must read it there after RESULT_OK.
 */
package com.galvonex.newappcenter.ui.detail.picker

import android.app.Activity
import android.content.Intent
import android.view.View
import com.kdweibo.android.util.IntentExtraData
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.contact.domain.PersonContactUIInfo
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.newappcenter.request.GetCompanyPersonsRequest

/**
 * Person picker (JumpProvider.startSelectPerson, route cloudhub://person/select/data/back). The
 * chosen persons are left in IntentExtraData.chosenPersons; the result is RESULT_OK.
 */
class PersonSelectActivity : PersonDetailSelectActivity() {

    /**
     * An absent extra means nothing is preselected, and start() puts it only when ids is non-null.
     */
    override fun chosenIds(): List<String> =
        intent.getStringArrayListExtra(EXTRA_CHOSEN_IDS) ?: emptyList()

    override fun pickerTitle(): CharSequence = getString(R.string.detail_select_person_title)

    override fun load() {
        (intent.getSerializableExtra(EXTRA_UI_INFO) as? PersonContactUIInfo)?.let {
            maxSelect = it.maxSelect
            selectAllView.visibility = if (it.showSelectAll) View.VISIBLE else View.GONE
        }
        NetworkDispatcher.getInstance().enqueue(GetCompanyPersonsRequest(listCallback()))
    }

    override fun deliver(chosen: ArrayList<PersonDetail>) {
        IntentExtraData.getInstance().chosenPersons = chosen
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_CHOSEN_IDS = "intent_extra_chosen_wbUserIds"
        const val EXTRA_UI_INFO = "intent_personcontact_select_personcontactuiinfo"

        @JvmStatic
        fun start(activity: Activity, ids: List<String>?, requestCode: Int) {
            val intent = Intent(activity, PersonSelectActivity::class.java)
            ids?.let { intent.putStringArrayListExtra(EXTRA_CHOSEN_IDS, ArrayList(it)) }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
