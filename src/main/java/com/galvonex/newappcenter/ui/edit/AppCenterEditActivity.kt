/*
 * Screen where the user reorders and hides app center apps, then saves the arrangement to the
 * server. onCreate builds the list, subscribes to the ViewModel's categories and starts a load;
 * the loaded list fills the adapter, which then holds the user's edits. Save sends the adapter's
 * list, and on success refreshes the app lists and resets the ViewModel's snapshot. Back
 * navigation compares the adapter's list with that snapshot and asks for confirmation before
 * dropping changes.
 */
package com.galvonex.newappcenter.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.data.prefs.AppPrefs
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.LoadingDialog
import com.kdweibo.android.util.ToastUtils
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.util.AppListSyncManager
import com.galvonex.utils.dialog.MyDialogBase
import com.galvonex.utils.dialog.DialogHelper

class AppCenterEditActivity : SwipeBackActivity() {

    companion object {

        /**
         * Takes no extras; the screen loads its own data in onCreate.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppCenterEditActivity::class.java))
        }
    }


    /**
     * Obtained through ViewModelProvider, so the same instance and its saved snapshot outlive
     * configuration changes; it is created lazily on first use.
     */
    private val appCenterEditViewModel: AppCenterEditViewModel by lazy {
        ViewModelProvider(this).get(AppCenterEditViewModel::class.java)
    }

    private lateinit var rvAppList: RecyclerView

    /**
     * Holds the list the user edits; its getAppCategoryList is what gets saved and what is
     * compared for unsaved changes.
     */
    private lateinit var appCategoryAdapter: AppCategoryAdapter

    private fun observeViewModel() {
        // Each delivery ends the loading shown in onCreate; a null list, posted when loading
        // fails, leaves the adapter untouched.
        appCenterEditViewModel.getCategories().observe(this, Observer {
            LoadingDialog.getInstance().dismissLoading()
            it?.let {
                appCategoryAdapter.setData(it)

            }
        })
    }


    // Asks for confirmation before leaving when the order has unsaved changes
    private fun canLeave(): Boolean {

        // Compares the adapter's current order with the snapshot taken at load or at the last
        // save.
        if (appCenterEditViewModel.hasChanges(appCategoryAdapter.getAppCategoryList())) {
            // The cancel button gets no listener, so it only closes the dialog; only the leave
            // button finishes the screen.
            DialogHelper.showTwoButtonDialog(this,
                    getString(R.string.m_appcenter_edit_not_saved),
                    getString(R.string.m_appcenter_edit_not_saved_content),
                    getString(R.string.btn_dialog_cancel),
                    null,
                    getString(R.string.m_appcenter_edit_leave),
                    MyDialogBase.OnButtonClickListener {
                        finish()
                    })

            // Returning false keeps onBackPressed from closing the screen now; leaving happens, if
            // at all, through the dialog's leave button.
            return false
        } else {
            return true
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTitleBgColorAndStyle(R.color.bg2,true,true)
        titleBar.setTopTitle(R.string.m_appcenter_custom)
        titleBar.setRightBtnText(R.string.m_appcenter_save)
        titleBar.setTopRightClickListener(View.OnClickListener {
            // The loading dialog stays up until the save callback answers with true or false.
            LoadingDialog.getInstance().showLoading(this, "")
            appCenterEditViewModel.saveOrder(appCategoryAdapter.getAppCategoryList()) { success ->
                LoadingDialog.getInstance().dismissLoading()
                // On failure SaveOrderCallback has already shown the error as a toast; the screen
                // stays open with the edits intact.
                if (!success) {
                    return@saveOrder
                }
                AppListSyncManager.fetchUserAllApps()
                // Resets the snapshot to the list just saved, so hasChanges reports false for it.
                appCenterEditViewModel.updateAppLists(appCategoryAdapter.getAppCategoryList())
                // Once the user has picked the don't-remind button, later saves show only a toast
                // and close.
                if (AppPrefs.getInstance().getBoolean("edit_dont_remind")) {
                    ToastUtils.showToast(AppContextProvider.getAppContext(), getString(R.string.m_appcenter_edit_save_success_title))
                    finish()
                } else {
                    DialogHelper.showTwoButtonDialog(this,
                            getString(R.string.m_appcenter_edit_save_success_title),
                            getString(R.string.m_appcenter_edit_save_success_content),
                            getString(R.string.m_appcenter_dont_remind),
                            MyDialogBase.OnButtonClickListener {
                                AppPrefs.getInstance().putBoolean("edit_dont_remind", true)
                                finish()
                            },
                            getString(R.string.m_appcenter_i_know),
                            MyDialogBase.OnButtonClickListener {
                                finish()
                            })
                }


            }
        })
        titleBar.setTopLeftClickListener(View.OnClickListener {
            onBackPressed()
        })
    }


    override fun onBackPressed() {
        if (canLeave()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.m_appcenter_act_appcenter_edit)
        initSystemBar(this)
        setSystemBarColor(R.color.bg2)
        initView()
        // Called after initView so the lateinit adapter exists before any list is delivered.
        observeViewModel()
        // Dismissed by the categories observer, whether the load succeeds or fails.
        LoadingDialog.getInstance().showLoading(this)
        appCenterEditViewModel.loadUserApps()
    }

    fun initView() {
        rvAppList = findViewById(R.id.rv_app_list)
        rvAppList.setItemViewCacheSize(12)
        appCategoryAdapter = AppCategoryAdapter(true)
        // Views inflated without a parent, like the header below, have no layout params; this
        // default makes such items full width with wrapped height.
        rvAppList.layoutManager = object : LinearLayoutManager(this) {

            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        rvAppList.adapter = appCategoryAdapter
        appCategoryAdapter.headerView = LayoutInflater.from(this).inflate(R.layout.m_appcenter_layout_edit_hint,null)
        rvAppList.setFocusableInTouchMode(false)
    }
}
