package com.galvonex.service

import com.dornemex.eas.eclite.model.PersonDetail

/**
 * Persons: details from the local person store (synced from the server when missing) and open ids
 * turned into user ids. Registered as "person".
 */
interface IPersonService {
    fun enqueueDetail(userId: String, callback: (detail: PersonDetail) -> Unit)

    fun enqueueUserIds(openIds: String, callback: (userIds: List<String>) -> Unit)

    fun executeDetail(userId: String, fromCacheOnly: Boolean): PersonDetail?

    fun executeDetails(userIds: List<String>, fromCacheOnly: Boolean): List<PersonDetail>
}
