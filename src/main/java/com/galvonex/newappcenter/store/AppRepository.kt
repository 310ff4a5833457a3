/*
 * Reads and writes stored app entries through the app DAO held by YzjRoomHolder. Reads and
 * saveApps run on the calling thread. clearCache, updateApp and saveCategorizedApps instead wrap
 * their DAO work in an RxJava source subscribed on the io scheduler and return at once, so a
 * caller cannot wait for them or see when they finish.
 */
package com.galvonex.newappcenter.store

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.YzjRoomHolder
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

object AppRepository {

    @JvmStatic
    fun findAppById(appId: String): AppEntity? {
        return YzjRoomHolder.getAppDao().findByAppId(appId)
    }

    fun observeApps(): LiveData<List<AppEntity>> {
        return YzjRoomHolder.getAppDao().getApps()
    }

    @SuppressLint("CheckResult")
    fun clearCache() {
        // subscribe() with no arguments discards the subscription and sets no error callback, so a
        // failure goes to RxJava's global error handler. The same holds for updateApp and
        // saveCategorizedApps.
        Completable.fromAction(CacheClearer)
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    @WorkerThread
    @Throws(IOException::class)
    fun saveApps(appList: List<AppEntity>) {
        // Runs synchronously on the caller's thread. @WorkerThread only flags main-thread calls to
        // lint and does not move the work.
        YzjRoomHolder.getAppDao().insertAll(appList)
    }


    @SuppressLint("CheckResult")
    fun saveCategorizedApps(appCategoryList: List<AppSortedEntity>) {
        Observable.just(appCategoryList)
                .subscribeOn(Schedulers.io())
                .subscribe(CategoryAppsSaver(appCategoryList))
    }

    @SuppressLint("CheckResult")
    fun updateApp(appEntity: AppEntity) {
        Completable.fromAction(AppUpdater(appEntity))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }


    private object CacheClearer : Action {
        override fun run() {
            YzjRoomHolder.getAppDao().deleteAll()
        }
    }

    private class AppUpdater(private val appEntity: AppEntity) : Action {
        @Throws(IOException::class)
        override fun run() {
            // When a stored row exists, the incoming entity takes that row's category, order
            // fields and hidden flag, so only its other fields change. Without a stored row, the
            // entity is written as given.
            val oldApp = YzjRoomHolder.getAppDao().findByAppId(appEntity.appId)
            oldApp?.let {
                // These assignments change the caller's entity object itself, on the io thread.
                appEntity.categoryName = it.categoryName
                appEntity.categoryId = it.categoryId
                appEntity.gseq = it.gseq
                appEntity.seq = it.seq
                appEntity.cseq = it.cseq
                appEntity.hidden = it.hidden
            }
            YzjRoomHolder.getAppDao().updateApp(appEntity)
        }
    }


    /**
     * Flattens the apps of all categories into one list and replaces the stored apps with them (replaceAll),
     * using the list given at construction.
     */
    private class CategoryAppsSaver(private val appCategoryList: List<AppSortedEntity>) : Consumer<List<AppSortedEntity>> {
        @Throws(IOException::class)
        override fun accept(t: List<AppSortedEntity>) {
            val allApps: MutableList<AppEntity> = ArrayList()
            // Apps are added category by category and keep their order within each category: [A:
            // a1, a2], [B: b1] gives a1, a2, b1.
            for (appCategory in appCategoryList) {
                allApps.addAll(appCategory.apps)
            }
            YzjRoomHolder.getAppDao().replaceAll(allApps)
        }
    }

}
