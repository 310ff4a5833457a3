/*
 * Rx consumer that passes each emitted list of person details straight to the listener given to
 * loadPersonDetails.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.dornemex.eas.eclite.model.PersonDetail
import io.reactivex.functions.Consumer

/**
 * Description：人员详情数据消费者
 */
internal class PersonsConsumer(
    private val onSuccessListener: (list: List<PersonDetail>) -> Unit
) : Consumer<List<PersonDetail>> {

    override fun accept(t: List<PersonDetail>) {
        onPersonsReceived(t)
    }

    private fun onPersonsReceived(personDetailList: List<PersonDetail>) {
        onSuccessListener.invoke(personDetailList)
    }
}
