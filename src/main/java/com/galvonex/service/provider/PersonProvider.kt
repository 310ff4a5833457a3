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
        return PersonDaoManager.getInstance().getPersonDetailsByIds(list, true)
    }

    private fun getPersonDetailFromCache(s: String): PersonDetail? {
        // Look up by the plain id first, then fall back to the outer-contact id
        val s1 = s.removeSuffix(YzjFoundationConstants.OUTER_ENDING)
        val detail = PersonDaoManager.getInstance().getPersonDetailByWbUserId(s1)
        if (detail == null) {
            return PersonDaoManager.getInstance()
                .getPersonDetail(s1 + YzjFoundationConstants.OUTER_ENDING)
        }
        return detail
    }

    private fun syncPersonIntoDB(s: String) {
        // A single id is synced in its outer form: "abc" is sent as "abc" + OUTER_ENDING.
        syncPersonIntoDB(LinkedList(listOf(s + AppConfig.OUTER_ENDING)))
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
            override fun onPersonDetail(s: String?, detail: PersonDetail?) {
                // When the loader yields a null detail, the callback is never invoked.
                detail?.let { callback(it) }
            }
        })
    }

    override fun enqueueUserIds(openIds: String, callback: (userIds: List<String>) -> Unit) {
        val request = OidToPersonsRequest(object : BaseListRequest<List<PersonDetail>>(true) {
            override fun onSuccess(t: List<PersonDetail>) {
                super.onSuccess(t)
                val list = t.map { it.wbUserId }
                callback(list)

            }

            override fun onError(e: NetworkException?) {
                super.onError(e)
                // On failure the caller still gets exactly one callback, with an empty list.
                callback(ArrayList())
            }
        })
        request.setParams(openIds)
        NetworkDispatcher.getInstance().enqueue(request)
    }

    override fun executeDetail(
        userId: String,
        fromCacheOnly: Boolean
    ): PersonDetail? {
        // The cache-only path may return null. It never triggers a sync.
        if (fromCacheOnly) {
            return getPersonDetailFromCache(userId)
        }
        val personDetailFromCache = getPersonDetailFromCache(userId)
        if (personDetailFromCache != null) {
            return personDetailFromCache
        }
        // After the sync the id is read back in its outer form. The result can still be null.
        syncPersonIntoDB(userId)
        return PersonDaoManager.getInstance().getPersonDetail(userId + YzjFoundationConstants.OUTER_ENDING)
    }

    override fun executeDetails(
        userIds: List<String>,
        fromCacheOnly: Boolean
    ): List<PersonDetail> {
        // CollectionUtils.isEmpty also treats null as empty. The result is a fresh empty list.
        if (CollectionUtils.isEmpty(userIds)) {
            return ArrayList()
        }
        val list =
            PersonDaoManager.getInstance()
                .getPersonDetailsByWbUserIds(userIds, false, true)
                ?: ArrayList()
        // Equal sizes are taken to mean every id matched. Example: 3 ids and 2 found sends 1 id on
        // to the outer lookup.
        if (list.size == userIds.size) {
            return list
        }
        // Ids not found locally are looked up again as outer contacts
        val list1 = ArrayList<String>()
        // This is a copy, so the caller's list is untouched. remove() drops one occurrence per
        // found detail.
        val list2 = userIds.toMutableList()
        for (detail in list) {
            list2.remove(detail.wbUserId)
        }
        for (id in list2) {
            list1.add(id + AppConfig.OUTER_ENDING)
        }
        val outDetails = getOutDetails(list1)
        if (outDetails != null) {
            list.addAll(outDetails)
            if (outDetails.size == list1.size) {
                return list
            } else {
                for (detail in outDetails) {
                    // Outer details are matched by id, which carries the suffix, so list1 ends up
                    // holding only the ids still unresolved.
                    list1.remove(detail.id)
                }
            }
        }
        // In cache-only mode the result may be shorter than userIds.
        if (fromCacheOnly) {
            return list
        }
        syncPersonIntoDB(list1)
        val outDetails1 = getOutDetails(list1)
        if (outDetails1 != null) {
            list.addAll(outDetails1)
        }
        return list
    }

    override fun getServiceName() = "person"

    override fun newService(context: Context?): IPersonService {
        return this
    }
}
