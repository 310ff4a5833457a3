/*
 * Turns the cached app list into category groups for the home screen, and asks the server whether
 * the user may manage apps. The list observed from AppRepository feeds a MediatorLiveData, which
 * runs sortApps again on each non-empty update; getSortedApps hands that result out as read-only
 * LiveData. checkHasAppAuth enqueues a request whose AuthCheckCallback passes the server's boolean
 * on to the caller's lambda.
 */
package com.galvonex.newappcenter.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galvonex.log.AppLogger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.store.AppRepository
import com.galvonex.room.appcenter.AppEntity

class AppCenterViewModel : ViewModel() {

    private val sortedApps: MediatorLiveData<List<AppSortedEntity>>

    init {
        sortedApps = MediatorLiveData<List<AppSortedEntity>>().apply {
            addSource(AppRepository.observeApps()) {
                AppLogger.log("appCenterModule", "apps cache onChanged. list size=${it.size}")
                // Empty updates are skipped, so the previously sorted list stays in place.
                if (it.isNotEmpty()) {
                    sortedApps.value = sortApps(it)
                }
            }
        }
    }

    fun getSortedApps(): LiveData<List<AppSortedEntity>> {
        return sortedApps
    }

    fun checkHasAppAuth(callback: (Boolean) -> Unit) {
        val request = HasAppAuthRequest(AuthCheckCallback(callback))
        NetworkDispatcher.getInstance().enqueue(request)
    }

    fun sortApps(apps: List<AppEntity>): List<AppSortedEntity> {
        val fSelfAppList = ArrayList<AppEntity>()
        // LinkedHashMap keeps the categories in the order in which each one's first app appears,
        // and a null categoryId forms a group of its own.
        val categoryId2AppsMap = LinkedHashMap<Long?, ArrayList<AppEntity>>()
        apps.forEach {
            if (it.FIsSelf == 1) {
                fSelfAppList.add(it)
            }
            // Self apps are also added to their own category, so they appear both in the recent
            // group and in that category.
            categoryId2AppsMap.getOrPut(it.categoryId) { ArrayList() }.apply { add(it) }
        }
        return ArrayList<AppSortedEntity>().apply {
            //将分类entry转为AppSortedEntity
            categoryId2AppsMap.entries.forEach {
                // Each group takes its name, id and cseq from its first app. For A(cat 1, self),
                // B(cat 2) and C(cat 1), the groups are [A, C] and [B], and sort() then orders
                // them by AppSortedEntity's own ordering.
                add(
                    AppSortedEntity(
                        it.value,
                        it.value.first().categoryName,
                        it.value.first().categoryId,
                        it.value.first().cseq,
                        it.value.size
                    )
                )
            }
            //对分类作一次排序
            sort()
            // The recent group is inserted after sorting, so it stays at index 0 with id 0L and
            // holds at most the 8 highest appIds.
            if (!fSelfAppList.isNullOrEmpty()) {
                if (fSelfAppList.size > 1) {
                    fSelfAppList.sortWith(AppIdComparator())
                }
                //最近上架作为一个模拟的分类，放在第一个,最多显示8个应用
                add(
                    0,
                    AppSortedEntity(
                        ArrayList(fSelfAppList.take(8)),
                        "最近上架",
                        0L
                    )
                )
            }
            // size includes the synthetic recent group.
            AppLogger.log("appCenterModule", "appsSort success categroySize=$size")
        }
    }

    // Orders apps by their converted appId, descending
    class AppIdComparator : Comparator<AppEntity> {
        override fun compare(o1: AppEntity, o2: AppEntity): Int {
            // The arguments are swapped to give descending order. Ids that aren't numbers become
            // null, which compareValues ranks lowest, so "12", "3" and "x" sort as 12, 3, x.
            return compareValues(o2.appId.toLongOrNull(), o1.appId.toLongOrNull())
        }

    }


    class AuthCheckCallback(private val callback: (Boolean) -> Unit) : Response.ResponseCallback<Boolean>() {
        override fun onSuccess(data: Boolean) {
            notifyResult(data)
        }

        override fun onError(exception: NetworkException) {
        }

        private fun notifyResult(hasAppAuth: Boolean) {
            callback.invoke(hasAppAuth)
        }
    }

}
