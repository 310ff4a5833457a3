/*
 * Loads the user's app categories from the server, saves a new order, and keeps a snapshot used to
 * detect unsaved edits. The snapshot is two flat, ordered lists of app IDs, visible and hidden,
 * built by walking all categories in sequence. loadUserApps sets the snapshot before publishing
 * the list, and updateAppLists resets it after a save. hasChanges rebuilds the same two lists from
 * the edited data and compares them.
 */
package com.galvonex.newappcenter.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kdweibo.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.SaveUserOrderRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest

class AppCenterEditViewModel : ViewModel() {

    private val categoriesLiveData = MutableLiveData<List<AppSortedEntity>>()
    /**
     * Visible app IDs in display order across all categories; category boundaries are not kept.
     */
    private var apps = arrayListOf<String>()
    private var hiddenApps = arrayListOf<String>()

    fun getCategories(): LiveData<List<AppSortedEntity>> {
        return categoriesLiveData
    }


    fun loadUserApps() {
        NetworkDispatcher.getInstance().send(UserSettingAppsRequest(object :
                Response.ResponseCallback<List<AppSortedEntity>>() {
            override fun onSuccess(t: List<AppSortedEntity>) {

                // The snapshot is taken before the value is published, so the screen compares
                // against the loaded order.
                updateAppLists(t)
                categoriesLiveData.value = t
            }

            override fun onError(exception: NetworkException) {
                // Null tells the observer that loading ended without data.
                categoriesLiveData.value = null
                ToastUtils.showToast(AppContextProvider.getAppContext(), exception.errorMessage)
            }

        }))
    }


    fun saveOrder(appCategoryList: List<AppSortedEntity>, onSaveSuccessListener: ((Boolean) -> Unit)) {
        NetworkDispatcher.getInstance().send(SaveUserOrderRequest(SaveOrderCallback(onSaveSuccessListener)).apply {
            setOrderData(appCategoryList)
        })
    }

    fun updateAppLists(appCategoryList: List<AppSortedEntity>) {
        apps = arrayListOf()
        hiddenApps = arrayListOf()
        appCategoryList.forEach { categoryGroup ->
            categoryGroup.apps.forEach { appEnity ->
                if (appEnity.hidden) {
                    hiddenApps.add(appEnity.appId)
                } else {
                    apps.add(appEnity.appId)
                }

            }
        }
    }

    fun hasChanges(newAppCategoryList: List<AppSortedEntity>): Boolean {

        val newApps = arrayListOf<String>()
        val newHiddenApps = arrayListOf<String>()
        newAppCategoryList.forEach { categoryGroup ->
            categoryGroup.apps.forEach { appEnity ->
                if (appEnity.hidden) {
                    newHiddenApps.add(appEnity.appId)
                } else {
                    newApps.add(appEnity.appId)
                }

            }
        }

        // Order matters: visible [a,b,c] edited to [b,a,c] is a change, and so is hiding b. Moving
        // an app between categories without changing the flat order, e.g. [[a],[b]] to [[a,b],[]],
        // is not a change.
        return  apps != newApps||hiddenApps != newHiddenApps
    }
}
