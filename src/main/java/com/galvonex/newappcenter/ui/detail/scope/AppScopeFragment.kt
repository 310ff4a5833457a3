/*
 * Shows an app's usage scope and lets the user open a page to change it. loadData subscribes to
 * appScopeModel's permissionLiveData and then asks it to load the scope for appId. Each emission
 * shows the everyone layout, the custom list layout or the admin layout, depending on openType.
 * The latest entity is kept so the change page can be launched with it; when that page returns
 * RESULT_OK, the scope is reloaded and the same observer redraws. bindViews must run before
 * loadData and initContent, because both use the lateinit views.
 */
package com.galvonex.newappcenter.ui.detail.scope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.room.appcenter.AppEntity

/**
 * Description：应用使用范围界面
 */
class AppScopeFragment : BaseAppDetailFragment(), View.OnClickListener {

    private lateinit var scopeNormalLayout: LinearLayout
    private lateinit var scopePicView: ImageView
    private lateinit var scopeCompanyView: TextView
    private lateinit var scopeTypeView: TextView
    private lateinit var scopeChangeView: TextView
    private lateinit var scopeCustomLayout: LinearLayout
    private lateinit var allowedList: CustomAllowedListView

    /**
     * Assigned only inside the permission observer, so goToModifyScopePage depends on a scope
     * having been delivered at least once.
     */
    private lateinit var appPermissionEntity: AppPermissionEntity

    companion object Factory {
        /**
         * Packs the nullable portal entity as a Serializable and the app id and name as strings
         * into the fragment's argument bundle; it is returned typed as the base fragment.
         */
        fun newInstance(
            portal: AppEntity?, appId: String, appName: String
        ): BaseAppDetailFragment {
            val fragment = AppScopeFragment()
            val bundle = Bundle()
            bundle.putSerializable("portal", portal)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_appcenter_frg_app_scope
    }

    override fun loadData() {
        // Observing with viewLifecycleOwner detaches the observer when the fragment's view is
        // destroyed, so emissions never reach views that are gone.
        appScopeModel.permissionLiveData.observe(viewLifecycleOwner, Observer {
            // Both layouts are hidden first, so after a reload only the layout chosen below stays
            // visible even if the type changed.
            scopeNormalLayout.visibility = View.GONE
            scopeCustomLayout.visibility = View.GONE

            appPermissionEntity = it
            // For example, openType 3 shows the custom list, and openType 0 or 7 falls to the
            // admin layout.
            when (it.openType) {
                1 -> {//全员，显示全员布局
                    scopeNormalLayout.visibility = View.VISIBLE
                    scopePicView.setImageResource(R.drawable.m_appcenter_scope_all)
                    scopeCompanyView.text = Me.get().currentCompanyName
                    scopeTypeView.setText(R.string.m_appcenter_scope_all)
                }
                2, 3, 4, 5, 6 -> {//自定义范围，显示自定义布局
                    scopeCustomLayout.visibility = View.VISIBLE

                    // The list receives the whole entity, including the person, org and role lists
                    // the view model filled in for types 2 to 6.
                    allowedList.setData(it)
                }
                else -> {//管理员
                    scopeNormalLayout.visibility = View.VISIBLE
                    scopePicView.setImageResource(R.drawable.m_appcenter_scope_admin)
                    scopeCompanyView.setText(R.string.m_appcenter_scope_private)
                    scopeTypeView.setText(R.string.m_appcenter_scope_admin)
                }
            }
        })
        // The result arrives asynchronously through the observer above, not as a return value.
        appScopeModel.loadScope(appId)
    }

    override fun initContent() {
        // Both change views share this fragment as listener; onClick tells them apart by view id.
        scopeChangeView.setOnClickListener(this)
        allowedList.setOnChangeClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the displayed scope unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches the request code passed to startActivityForResult in
                // goToModifyScopePage.
                2177 -> {
                    appScopeModel.loadScope(appId)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_scope_change, R.id.tv_scope_custom_change -> goToModifyScopePage()
        }
    }

    private fun goToModifyScopePage() {
        val intent = Intent(activity, AppModifyScopeActivity::class.java)
        intent.putExtra("extra_appId", appId)
        intent.putExtra("extra_appName", appName)
        // Hands over the most recently loaded permission entity along with the app id and name.
        intent.putExtra("extra_app_permission_detail", appPermissionEntity)
        startActivityForResult(intent, 2177)
    }

    override fun bindViews(contentView: View) {
        scopeNormalLayout = contentView.findViewById(R.id.view_scope_normal)
        scopePicView = contentView.findViewById(R.id.iv_scope_pic)
        scopeCompanyView = contentView.findViewById(R.id.tv_scope_company)
        scopeTypeView = contentView.findViewById(R.id.tv_scope_type)
        scopeChangeView = contentView.findViewById(R.id.tv_scope_change)

        scopeCustomLayout = contentView.findViewById(R.id.view_scope_custom)
        allowedList = contentView.findViewById(R.id.allowed_list)
        allowedList.setEditMode(false)
    }
}
