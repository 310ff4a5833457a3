/*
 * Loads an app's usage scope and submits changes to it. loadScope fetches the permission entity;
 * for types 2 to 6 it fills in person details, then org details, then role tags one after another,
 * and only then posts the entity to permissionData. Other types are posted as received.
 * submitScope rejects custom type 6 when nothing is selected, sends the scope with comma-joined
 * ids and can chain openApp. Its outcome always reaches the caller as one (isSuccess, errorMsg)
 * call.
 */
package com.galvonex.newappcenter.ui.detail.scope

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kdweibo.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.OrgDetail
import com.galvonex.newappcenter.request.GetCompanyRoleTagByTokenReq
import com.galvonex.newappcenter.request.GetOpenAppAuthRequest
import com.galvonex.newappcenter.request.GetOrgDetailRequest
import com.galvonex.newappcenter.request.OpenAppRequest
import com.galvonex.newappcenter.request.SetOpenAppAuthRequest
import com.galvonex.utils.RxUtils

/**
 * Description：应用使用范围ViewModel
 */
class AppScopeViewModel : ViewModel() {
    /**
     * Kept private and mutable here; outside code only sees the read-only permissionLiveData.
     */
    private val permissionData = MutableLiveData<AppPermissionEntity>()

    val permissionLiveData: LiveData<AppPermissionEntity>
        get() = permissionData

    /**
     * 提交使用范围，openAfter 为 true 时随后开启应用
     * appScopeEntity 选择的权限类型需要传过来
     */
    fun submitScope(
        appId: String,
        appScopeEntity: AppPermissionEntity,
        openAfter: Boolean,
        callBack: (isSuccess: Boolean, errorMsg: String) -> Unit
    ) {
        // 自定义范围下人员、部门、角色都为空时，直接返回提示
        if (appScopeEntity.openType == 6
            && appScopeEntity.personList.isEmpty()
            && appScopeEntity.orgList.isEmpty()
            && appScopeEntity.roleList.isEmpty()
        ) {
            // Returning here sends no request, so the caller only gets the hint text with
            // isSuccess false.
            val msg =
                ResourceUtils.getString(R.string.m_appcenter_manage_scope_custom_empty_hint)
            callBack.invoke(false, msg)
            return
        }

        val setAuthRequest = SetOpenAppAuthRequest(object : Response.ResponseCallback<Void>() {
            override fun onSuccess(v: Void?) {
                if (openAfter) {
                    // The same callBack is handed on, so the caller hears once: true only after
                    // both requests succeed, otherwise the error message of whichever request
                    // failed.
                    openApp(appId, callBack)
                } else {
                    callBack.invoke(true, "")
                }
            }

            override fun onError(exception: NetworkException) {
                callBack.invoke(false, exception.errorMessage)
            }
        })
        setAuthRequest.eId = Me.get().open_eid
        setAuthRequest.appId = appId
        setAuthRequest.openType = appScopeEntity.openType.toString()
        // For example, personIds ["a", "b"] becomes "a,b", and an empty list becomes an empty
        // string; org and role ids follow the same rule.
        if (appScopeEntity.personIds.isNotEmpty()) {
            setAuthRequest.personIds = appScopeEntity.personIds.joinToString(",")
        } else {
            setAuthRequest.personIds = ""
        }
        if (appScopeEntity.orgIds.isNotEmpty()) {
            setAuthRequest.orgIds = appScopeEntity.orgIds.joinToString(",")
        } else {
            setAuthRequest.orgIds = ""
        }
        if (appScopeEntity.roleIds.isNotEmpty()) {
            setAuthRequest.roleIds = appScopeEntity.roleIds.joinToString(",")
        } else {
            setAuthRequest.roleIds = ""
        }
        setAuthRequest.state = 0
        setAuthRequest.auto = 1
        NetworkDispatcher.getInstance().enqueue(setAuthRequest)
    }

    /**
     * 开启应用
     */
    fun openApp(
        appId: String, callBack: (isSuccess: Boolean, errorMsg: String) -> Unit
    ) {
        // SetAuthCallback reports success as (true, "") and failure with the exception's message.
        val openAppRequest = OpenAppRequest(SetAuthCallback(callBack))
        openAppRequest.appId = appId
        NetworkDispatcher.getInstance().enqueue(openAppRequest)
    }

    /**
     * 从对应的人员id集合获取人员详情
     */
    fun loadPersonDetails(
        personIds: List<String>,
        onSuccessListener: (list: List<PersonDetail>) -> Unit
    ) {
        // Person details come through PersonsSource and PersonsConsumer via RxUtils rather than
        // through NetworkDispatcher.
        RxUtils.execute(PersonsSource(personIds), PersonsConsumer(onSuccessListener))
    }

    /**
     * 从对应的组织id集合获取组织详情
     */
    fun loadOrgDetails(
        orgIds: List<String>, onSuccessListener: (list: List<OrgDetail>) -> Unit
    ) {
        val request = GetOrgDetailRequest(OrgDetailCallback(onSuccessListener))
        request.setOrgIds(orgIds)
        NetworkDispatcher.getInstance().enqueue(request)
    }

    /**
     * 从对应的角色标签id集合获取角色标签详情
     */
    fun loadRoleTags(
        roleIds: List<String>,
        onSuccessListener: (list: List<CompanyRoleTagInfo>) -> Unit
    ) {
        // The request is not given roleIds; RoleTagCallback filters the returned tags down to
        // those ids.
        val req = GetCompanyRoleTagByTokenReq(RoleTagCallback(onSuccessListener, roleIds))
        NetworkDispatcher.getInstance().enqueue(req)
    }

    /**
     * 从网络获取应用的使用范围配置
     */
    fun loadScope(appId: String) {
        val request = GetOpenAppAuthRequest(object : Response.ResponseCallback<AppPermissionEntity>() {
            override fun onSuccess(appPermission: AppPermissionEntity?) {
                handleScope(appPermission!!)
            }

            private fun handleScope(appRangeEntity: AppPermissionEntity) {
                // Example: openType 1 or 0 is posted immediately, while openType 5 goes through
                // the three detail lookups first.
                if (appRangeEntity.openType == 1 || appRangeEntity.openType !in 2..6) {
                    permissionData.value = appRangeEntity
                } else {
                    // Nesting runs the lookups in sequence. OrgDetailCallback and RoleTagCallback
                    // pass an empty list on error, so a failed org or role lookup still lets the
                    // entity be posted with that list empty.
                    loadPersonDetails(appRangeEntity.personIds) { personList ->
                        loadOrgDetails(appRangeEntity.orgIds) { orgList ->
                            loadRoleTags(appRangeEntity.roleIds) { roleList ->
                                appRangeEntity.personList = personList
                                appRangeEntity.orgList = orgList
                                appRangeEntity.roleList = roleList
                                permissionData.value = appRangeEntity
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so permissionLiveData keeps its previous value and the screen
            // keeps what it last showed.
            override fun onError(exception: NetworkException) {

            }
        })
        request.appId = appId
        NetworkDispatcher.getInstance().enqueue(request)
    }
}
