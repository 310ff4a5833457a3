/*
 * Turns user ids into PersonDetail records. It first looks in the local PersonDaoManager store,
 * then tries the outer-contact form of the id (the id plus an OUTER_ENDING suffix), and finally
 * asks AppNavigationUtil to sync missing persons into the database before reading again.
 * executeDetail and executeDetails run in that order, and fromCacheOnly stops them before the sync
 * step. enqueueDetail and enqueueUserIds work asynchronously and report through callbacks, and
 * newService returns this same instance.
 */
package com.galvonex.service.provider

import android.content.Context
import com.kdweibo.android.config.AppConfig
import com.kdweibo.android.dao.PersonDaoManager
import com.kdweibo.android.util.AppNavigationUtil
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest
import com.galvonex.foundation.YzjFoundationConstants
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.service.IPersonService
import com.galvonex.utils.PersonDetailLoader
import org.apache.commons.collections.CollectionUtils
import java.util.LinkedList

class PersonProvider : IYzjProvider<IPersonService>, IPersonService {

    private fun getOutDetails(list: List<String>): MutableList<PersonDetail>? {
        // The ids passed here already carry the outer suffix; a null result is treated by callers
        // as nothing found.
        return PersonDaoManager.getInstance().getPersonDetailsByIds(list, true)
    }

    private fun getPersonDetailFromCache(userId: String): PersonDetail? {
        // Look up by the plain id first, then fall back to the outer-contact id
        val plainUserId = userId.removeSuffix(YzjFoundationConstants.OUTER_ENDING)
        val detail = PersonDaoManager.getInstance().getPersonDetailByWbUserId(plainUserId)
        if (detail == null) {
            return PersonDaoManager.getInstance()
                .getPersonDetail(plainUserId + YzjFoundationConstants.OUTER_ENDING)
        }
        return detail
    }

    private fun syncPersonIntoDB(userId: String) {
        // The single-id sync always requests the outer form, built with AppConfig's suffix.
        syncPersonIntoDB(LinkedList(listOf(userId + AppConfig.OUTER_ENDING)))
    }

    private fun syncPersonIntoDB(list: List<String>) {
        AppNavigationUtil.syncPersonsIntoDb(list)
    }


    override fun applyOptions(context: Context?) {
    }

    override fun enqueueDetail(
        userId: String,
        callback: (detail: PersonDetail) -> Unit
    ) {
        PersonDetailLoader.load(userId, object : PersonDetailLoader.PersonDetailCallback {
            override fun onPersonDetail(id: String?, detail: PersonDetail?) {
                // A null detail drops the result, so the callback is never invoked for that id.
                detail?.let { callback(it) }
            }
        })
    }

    override fun enqueueUserIds(openIds: String, callback: (userIds: List<String>) -> Unit) {
        val request = OidToPersonsRequest(object : BaseListRequest<List<PersonDetail>>(true) {
            override fun onSuccess(persons: List<PersonDetail>) {
                super.onSuccess(persons)
                // Only wbUserId is kept from each person, in the order the response lists them.
                callback(persons.map { it.wbUserId })

            }

            override fun onError(e: NetworkException?) {
                super.onError(e)
                // On failure the callback still runs, with an empty list, so callers get an answer
                // on both paths.
                callback(ArrayList())
            }
        })
        // Params are set before the request is enqueued, so the dispatcher sends the given open
        // ids.
        request.setParams(openIds)
        NetworkDispatcher.getInstance().enqueue(request)
    }

    override fun executeDetail(
        userId: String,
        fromCacheOnly: Boolean
    ): PersonDetail? {
        if (fromCacheOnly) {
            return getPersonDetailFromCache(userId)
        }
        val personDetailFromCache = getPersonDetailFromCache(userId)
        if (personDetailFromCache != null) {
            return personDetailFromCache
        }
        // After syncing, only the outer-form id is read back; if no such row exists, null is
        // returned.
        syncPersonIntoDB(userId)
        return PersonDaoManager.getInstance().getPersonDetail(userId + YzjFoundationConstants.OUTER_ENDING)
    }

    override fun executeDetails(
        userIds: List<String>,
        fromCacheOnly: Boolean
    ): List<PersonDetail> {
        // An empty input returns a new empty list without touching the database.
        if (CollectionUtils.isEmpty(userIds)) {
            return ArrayList()
        }
        val details =
            PersonDaoManager.getInstance()
                .getPersonDetailsByWbUserIds(userIds, false, true)
                ?: ArrayList()
        // Matching sizes are taken to mean every id was found, e.g. three ids giving three details
        // returns at once.
        if (details.size == userIds.size) {
            return details
        }
        // Ids not found locally are looked up again as outer contacts
        val outerIds = ArrayList<String>()
        // Removes each found wbUserId once from a copy of the input, e.g. ids [a, b, c] with only
        // a found leaves [b, c], which becomes [b+suffix, c+suffix].
        val missingIds = userIds.toMutableList()
        for (detail in details) {
            missingIds.remove(detail.wbUserId)
        }
        for (id in missingIds) {
            outerIds.add(id + AppConfig.OUTER_ENDING)
        }
        val outDetails = getOutDetails(outerIds)
        if (outDetails != null) {
            details.addAll(outDetails)
            // If every outer id resolved, no sync is needed.
            if (outDetails.size == outerIds.size) {
                return details
            } else {
                for (detail in outDetails) {
                    // Outer details are matched by id, which carries the suffix, so outerIds ends up
                    // holding only the ids still unresolved.
                    outerIds.remove(detail.id)
                }
            }
        }
        // With fromCacheOnly the result may hold fewer details than ids requested.
        if (fromCacheOnly) {
            return details
        }
        // Only ids still unresolved are synced; if the outer lookup returned null, outerIds still
        // holds every missing id.
        syncPersonIntoDB(outerIds)
        val syncedOuterDetails = getOutDetails(outerIds)
        if (syncedOuterDetails != null) {
            details.addAll(syncedOuterDetails)
        }
        return details
    }

    /**
     * Registers this provider under the name "person".
     */
    override fun getServiceName() = "person"

    override fun newService(context: Context?): IPersonService {
        return this
    }
}
