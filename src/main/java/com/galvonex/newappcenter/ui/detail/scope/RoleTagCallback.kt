/*
 * Turns the role tag response into a listener call. The request returns tags without being given
 * ids, so this callback keeps only tags whose id is in roleIds. Null or empty results and errors
 * all give the listener an empty list; errors also show a toast.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.kdweibo.android.util.ToastUtil
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.CompanyRoleTagInfo

/**
 * Description：角色标签回调
 */
internal class RoleTagCallback(
    private val onSuccessListener: (list: List<CompanyRoleTagInfo>) -> Unit,
    private val roleIds: List<String>
) : Response.ResponseCallback<List<CompanyRoleTagInfo>>() {

    override fun onSuccess(result: List<CompanyRoleTagInfo>?) {
        onRoleTagsReceived(result)
    }

    override fun onError(exception: NetworkException) {
        onSuccessListener.invoke(emptyList())
        AppContextProvider.getContext()
            .let { ToastUtil.show(it, exception.errorMessage) }
    }

    private fun onRoleTagsReceived(roleTags: List<CompanyRoleTagInfo>?) {
        onSuccessListener.invoke(
            if (roleTags.isNullOrEmpty()) {
                emptyList()
            } else {
                // Example: with roleIds ["r1", "r3"] and returned tags r1, r2 and r3, the listener
                // receives r1 and r3 in response order.
                roleTags.filter {
                    roleIds.contains(it.id)
                }
            }
        )
    }
}
