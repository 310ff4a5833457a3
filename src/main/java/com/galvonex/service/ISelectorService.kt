package com.galvonex.service

import android.app.Activity
import com.dornemex.eas.eclite.model.PersonDetail

/**
 * Pickers of persons, groups, a group's members and documents. Registered as "selector".
 * The callbacks' types carry no wildcards, so Java callers pass a plain Function1<List<PersonDetail>, Unit>.
 */
interface ISelectorService {
    fun selectDocumentation(activity: Activity, titleName: String, callback: (fileId: String, fileName: String?) -> Unit)

    fun selectGroup(activity: Activity, maxSelectCount: Int, callback: @JvmSuppressWildcards (personDetails: List<PersonDetail>) -> Unit)

    fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        maxSelectCount: Int,
        showSelectAll: Boolean,
        callback: @JvmSuppressWildcards (personDetails: List<PersonDetail?>) -> Unit
    )

    fun selectPerson(
        activity: Activity,
        chosenPersonWbUserIds: List<String>?,
        maxSelectCount: Int,
        callback: @JvmSuppressWildcards (personDetails: List<PersonDetail>) -> Unit
    )

    fun selectPerson(
        activity: Activity,
        chosenPersonWbUserIds: List<String>?,
        callback: @JvmSuppressWildcards (personDetails: List<PersonDetail>) -> Unit
    )
}
