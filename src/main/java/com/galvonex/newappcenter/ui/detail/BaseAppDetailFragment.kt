/*
 * Base fragment for app-detail screens that fixes the setup order: onViewCreated reads the
 * arguments, then calls the subclass's bindViews, initContent and loadData in that order.
 * Subclasses supply the layout and these three steps. They share the AppInfoViewModel and
 * AppScopeViewModel instances with the host activity and its other fragments.
 */
package com.galvonex.newappcenter.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.kdweibo.android.data.prefs.AppPrefs
import com.kdweibo.android.ui.KDBaseFragment
import com.galvonex.newappcenter.ui.detail.info.AppInfoViewModel
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.room.appcenter.AppEntity

/**
 * @Description: 应用中心应用详情基类
 */
abstract class BaseAppDetailFragment : KDBaseFragment() {

    protected lateinit var appId: String
    protected lateinit var appName: String

    private var manager = false

    protected var appEntity: AppEntity? = null
        private set
    /**
     * Obtained from the activity's ViewModelProvider, so it needs an attached activity and is
     * shared by every fragment in that activity.
     */
    protected val appDetailModel: AppInfoViewModel by lazy {
        ViewModelProvider(activity!!).get(AppInfoViewModel::class.java)
    }
    protected val appScopeModel: AppScopeViewModel by lazy {
        ViewModelProvider(activity!!).get(AppScopeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments load first so that appId and appName are set before any subclass step reads
        // them.
        loadArguments()
        bindViews(view)
        initContent()
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun loadData()

    protected abstract fun bindViews(view: View)

    protected abstract fun initContent()

    private fun loadArguments() {
        arguments?.apply {
            appEntity = this.getSerializable("portal") as AppEntity?
            appId = this.getString("extra_appId", "")
            appName = this.getString("extra_appName", "")
            // A missing isManager argument falls back to the stored AppPrefs.isManager() value.
            manager = this.getBoolean("isManager", AppPrefs.isManager())
        }
    }

    protected fun isManager(): Boolean {
        return manager
    }
}
