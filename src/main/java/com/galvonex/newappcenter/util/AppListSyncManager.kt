/*
 * Keeps the cached app list and the admin flag in step with the server. Two paths fetch the full
 * app list: fetchUserAllApps enqueues a request and reports through AppListCallback, while
 * queryListAppFromUserTask compares a server timestamp with the stored one and, if newer, fetches
 * synchronously via fetchAndCacheAllApps. Both paths share the updating flag, so only one fetch
 * runs at a time. notifyAppAdminChange separately refreshes the admin flag when given a newer
 * timestamp.
 */
package com.galvonex.newappcenter.util

import androidx.annotation.WorkerThread
import com.kdweibo.android.data.prefs.UserPrefs
import com.kdweibo.android.util.StringUtils
import com.dornemex.emp.shell.config.ShellSPConfigModule
import com.galvonex.log.AppLogger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.request.UserAllAppsRequest
import com.galvonex.newappcenter.store.AppRepository
import java.util.concurrent.atomic.AtomicBoolean

object AppListSyncManager {
    /**
     * Set by whichever fetch starts first and cleared when it ends; a call that arrives while it
     * is set returns without fetching.
     */
    private val updating = AtomicBoolean(false)

    /**
     * 通知更新是否是管理员
     * @param timeStamp 时间戳，与本地保存时间戳比较，大于则更新到本地
     */
    @JvmStatic
    fun notifyAppAdminChange(timeStamp : Long) {
        val lastUpdateTime = UserPrefs.getAppAdminChangeTime()
        if (timeStamp > lastUpdateTime) {
            // The new time is saved before the request is sent, so a later call with the same
            // timestamp does nothing even if this request fails. Errors leave the old admin flag
            // in place.
            UserPrefs.setAppAdminChangeTime(timeStamp)

            val request = HasAppAuthRequest(object :
                Response.ResponseCallback<Boolean>() {
                override fun onError(exception: NetworkException) {
                }

                override fun onSuccess(result: Boolean) {
                    UserPrefs.setAppAdmin(result)
                }
            })
            NetworkDispatcher.getInstance().enqueue<Boolean>(request)
        }
    }

    /**
     * Blocks on the network call, which is why it must run on a worker thread.
     */
    @WorkerThread
    private fun fetchAndCacheAllApps(lastUpdateTime : String) {
        if (!updating.compareAndSet(false, true)) return
        val request = UserAllAppsRequest(null)
        val response = NetworkDispatcher.getInstance().execute<List<AppSortedEntity>>(request)
        if (response.isSuccess) {
            AppLogger.log("appCenterModule", "userAllApps onSuccess")
            AppRepository.saveCategorizedApps(response.result)
            val cache = ShellSPConfigModule.getInstance()
            // The time is stored only on success, so a failed fetch keeps the old time and the
            // next queryListAppFromUserTask call tries again.
            cache.setAppListUpdateTime(lastUpdateTime)
        } else {
            val error = response.error
            AppLogger.log("appCenterModule", "userAllApps onFail=" + error.errorMessage)
        }
        updating.set(false)
    }

    fun fetchUserAllApps(updateListener : (isUpdateSuccess : Boolean) -> Unit = {}) {
        // When a fetch is already running, this returns without ever calling updateListener.
        if (!updating.compareAndSet(false, true)) return
        val request = UserAllAppsRequest(AppListCallback(updateListener))
        NetworkDispatcher.getInstance().enqueue<List<AppSortedEntity>>(request)
    }

    class AppListCallback(private val updateListener: (isUpdateSuccess: Boolean) -> Unit) :
        Response.ResponseCallback<List<AppSortedEntity>>() {
        override fun onSuccess(categoryList: List<AppSortedEntity>) {
            // The flag is cleared before saving, so a new fetch may start while this result is
            // still being written.
            updating.set(false)
            AppRepository.saveCategorizedApps(categoryList)
            updateListener(true)
            AppLogger.log("appCenterModule", "userAllApps request onSuccess")
        }

        override fun onError(error: NetworkException) {
            updating.set(false)
            updateListener(false)
            AppLogger.log(
                "appCenterModule",
                "userAllApps request onFail=" + error.errorMessage
            )
        }

    }

    /**
     * Runs the blocking fetch on the calling thread, so callers must not be on the main thread.
     */
    fun queryListAppFromUserTask(lastUpdateTime: String) {
        //根据lastUpdateTime和缓存的比较，是否需要重新更新应用列表
        val cache = ShellSPConfigModule.getInstance()
        val oldTime = cache.getAppListUpdateTime()
        AppLogger.log("appCenterModule", "queryListAppFromUserTask: appSubTime=$lastUpdateTime; oldTime=$oldTime")
        // Times are compared as strings. With oldTime 1700, a lastUpdateTime of 1700 or 1699
        // returns and 1701 fetches. An empty stored time always fetches.
        if (!StringUtils.isEmpty(oldTime) && lastUpdateTime.compareTo(oldTime) <= 0) {
            return
        } else {
            fetchAndCacheAllApps(lastUpdateTime)
        }
    }
}
