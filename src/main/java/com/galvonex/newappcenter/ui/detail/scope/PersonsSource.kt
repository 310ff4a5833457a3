/*
 * Observable source that, when subscribed, looks up person details for the given ids through
 * AppModuleProvider, emits that single list and then completes.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.service.appmodule.AppModuleProvider
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Description：人员详情数据源
 */
internal class PersonsSource(
    private val personIds: List<String>
) : ObservableOnSubscribe<List<PersonDetail>> {

    override fun subscribe(e: ObservableEmitter<List<PersonDetail>>) {
        e.onNext(AppModuleProvider.getPersonsByIds(personIds))
        e.onComplete()
    }
}
