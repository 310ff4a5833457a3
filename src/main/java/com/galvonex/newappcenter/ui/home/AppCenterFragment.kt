/*
 * Shows the app center as a list of sorted app categories with a search box and a settings menu,
 * in one of two title-bar modes. onViewCreated reads isHomeMain from the arguments and sets up
 * either the shared home-main title bar or the local TitleBar. It then wires app taps to open
 * apps, starts a sync and observes the view model's sorted apps to hide the spinner and fill the
 * list. setupCommonTitleBar registers on EventBus for unread badge events, and onDetach
 * unregisters only when isHomeMain is true. The shared onClickListener pops up the menu window,
 * anchored on whichever title bar is active.
 */
package com.galvonex.newappcenter.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.data.e.AppCenterSetting
import com.kdweibo.android.data.prefs.PreferenceHelper
import com.kdweibo.android.ui.StatusBarHelper
import com.kdweibo.android.ui.homemain.BaseFragmentHomeMainFeature
import com.kdweibo.android.ui.homemain.IHomeMain
import com.kdweibo.android.ui.homemain.WorkBenchUnReadEvent
import com.kdweibo.android.ui.view.TitleBar
import com.kdweibo.android.util.DensityUtil
import com.kdweibo.android.util.TrackUtil
import com.galvonex.appcenter.R
import com.galvonex.appcenter.ui.AppMarketActivity
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.newappcenter.ui.search.AppSearchActivity
import com.galvonex.newappcenter.util.AppCenterHelper
import com.galvonex.newappcenter.util.AppListSyncManager
import com.galvonex.newappcenter.view.AppCenterNewVersionTipsDialog
import com.galvonex.service.appmodule.AppAccessHelper
import com.galvonex.service.appmodule.AppModuleProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppCenterFragment : BaseFragmentHomeMainFeature() {

    /**
     * Created on first access and scoped to this fragment, so the same view model is returned for
     * as long as the fragment lives.
     */
    private val appCenterViewModel: AppCenterViewModel by lazy {
        ViewModelProvider(this).get(AppCenterViewModel::class.java)
    }

    private lateinit var rvAppList: RecyclerView
    private lateinit var appCategoryAdapter: AppCategoryAdapter

    /**
     * Set from the arguments in onViewCreated. It chooses between mCommonTitleBar and tbNormal for
     * the title, the status-bar color and the menu anchor, and decides whether onDetach
     * unregisters from EventBus.
     */
    private var isHomeMain = false

    private lateinit var tbNormal: TitleBar
    private lateinit var tvSearch: TextView
    private lateinit var laodingProgress: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.m_appcenter_fag_app_local_main, container, false)
    }

    /**
     * Unregistering only in home-main mode must stay paired with the registration in
     * setupCommonTitleBar.
     */
    override fun onDetach() {
        super.onDetach()
        if (isHomeMain) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each time the fragment becomes visible again after being hidden, the title and status-bar
     * color of the active mode are applied again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (this.isHomeMain) {
                // The home-main branch does nothing when mCommonTitleBar is null.
                mCommonTitleBar?.let {
                    mCommonTitleBar.setTitle(R.string.app_center)
                    StatusBarHelper.setStatusBarColor(activity, R.color.transparent, false)
                }

            } else {
                tbNormal.setTopTitle(R.string.app_center)
                StatusBarHelper.setStatusBarColor(activity, R.color.bg1)
            }
        }
    }

    /**
     * Sets the shared title bar's title alpha to 0, its menu listener and a transparent status
     * bar. The registration is sticky, so the most recent WorkBenchUnReadEvent is delivered right
     * away.
     */
    override fun setupCommonTitleBar() {
        mCommonTitleBar.setTitle(R.string.app_center)
        mCommonTitleBar.homeMainTitleHolder.setMenuClickListener(onClickListener)
        mCommonTitleBar.homeMainTitleHolder.setTitleAlpha(
                0
        )
        mCommonTitleBar.setVisibility(View.VISIBLE)
        StatusBarHelper.setStatusBarColor(
                activity, R.color.transparent, false
        )
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread. It skips the update when the activity is null or finishing, or when
     * the title bar or its icon is null; otherwise it passes mUnReadCount on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onBadgeEvent(event: WorkBenchUnReadEvent) {
        if (activity != null && !activity!!.isFinishing && mCommonTitleBar != null) {
            val icon = mCommonTitleBar.getTitleIcon()
            if (icon != null) {
                updateUnReadCount(event.mUnReadCount)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key leaves isHomeMain false, as when AppCenterActivity passes only
        // isWorkTabMode.
        arguments?.apply {
            isHomeMain = getBoolean("isHomeMain", false)
        }
        tbNormal = view.findViewById(R.id.titlebar)
        if (isHomeMain) {
            initHomeMainTitleBar(view)
            tbNormal.visibility = View.GONE
        } else {
            initNormalTitleBar()
        }

        tvSearch = view.findViewById(R.id.txtSearchedit)
        tvSearch.setHint(R.string.colleage_search_header_searchBtn_text)

        tvSearch.setOnClickListener {
            AppSearchActivity.start(activity!!)
        }

        laodingProgress = view.findViewById(R.id.loading_progress)
        // The spinner stays visible until the observer below receives the first sorted list.
        laodingProgress.visibility = View.VISIBLE

        rvAppList = view.findViewById(R.id.rv_app_list)
        // Keeps up to 12 off-screen rows cached so scrolling back reuses them without rebinding.
        rvAppList.setItemViewCacheSize(12)
        appCategoryAdapter = AppCategoryAdapter()
        // Default row params are full width and wrap content, so each category row spans the list
        // and sizes itself to its content.
        rvAppList.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        rvAppList.adapter = appCategoryAdapter
        // Every tap is tracked by name and by id first. Apps with hybrid enabled and non-null
        // hybridInfo open through AppAccessHelper; all others open through AppCenterHelper.
        appCategoryAdapter.setOnAppClickListener { appEntity ->
            TrackUtil.traceEvent("app_open", appEntity.appName)
            AppModuleProvider.sendAppClickByAppIdTrackEvent(appEntity.appId)
            if (appEntity.isEnableHybrid && appEntity.hybridInfo != null) {
                AppAccessHelper.openHybridApp(activity, appEntity.appId, appEntity.appName)
            } else {
                AppCenterHelper.openApp(activity!!, appEntity)
            }
        }
        // Nothing is read back from this call here; the list is filled only from the view model's
        // LiveData below.
        AppListSyncManager.fetchUserAllApps()
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. Each emission
        // hides the spinner, shows the list and hands the list to the adapter.
        appCenterViewModel.getSortedApps().observe(viewLifecycleOwner, Observer<List<AppSortedEntity>> {
            laodingProgress.visibility = View.GONE
            rvAppList.visibility = View.VISIBLE
            appCategoryAdapter.setData(it)
        })
        // The stored flag is what AppCenterMenuPopUpWindow reads to hide its manage and market
        // entries.
        appCenterViewModel.checkHasAppAuth {
            AppCenterSetting.setHasAppAuth(it)
        }

        // 显示"应用中心"新版本提示弹框
        if (!PreferenceHelper.getInstance().getBoolean("new_appcenter_remind")) {
            // The flag is saved before the dialog is shown, so the dialog appears only once per
            // stored preferences, even if it is dismissed at once.
            PreferenceHelper.getInstance().putBoolean("new_appcenter_remind", true)
            AppCenterNewVersionTipsDialog.newInstance().show(parentFragmentManager, AppCenterNewVersionTipsDialog.getDialogTag())
        }
    }

    /**
     * Used outside home-main mode. It shows the local TitleBar with a back button that calls
     * goBack and a settings icon that opens the same menu as the home-main bar.
     */
    private fun initNormalTitleBar() {
        tbNormal.visibility = View.VISIBLE
        tbNormal.setTopTitle(R.string.app_center)
        tbNormal.setFullScreenBar(activity)
        StatusBarHelper.setStatusBarColor(activity, R.color.bg2)
        tbNormal.setTitleBgColorAndStyle(R.color.bg2, true, true)
        // 返回
        tbNormal.topLeftBtn.visibility = View.VISIBLE
        tbNormal.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "")
        tbNormal.setTopLeftClickListener { goBack() }
        // 菜单
        tbNormal.topRightBtn.visibility = View.VISIBLE
        tbNormal.setRightBtnIcon(R.drawable.vector_setting_dark)
        tbNormal.setTopRightClickListener(onClickListener)
    }

    /**
     * Asks the host activity to refresh only when it implements IHomeMain; otherwise it does
     * nothing.
     */
    fun refreshHomeMain() {
        if (mActivity is IHomeMain) {
            (mActivity as IHomeMain).refresh()
        }
    }

    /**
     * A new popup is built on each tap, so its manage and market rows reflect the current
     * AppCenterSetting. The window drops down from the active title bar's menu button, shifted up
     * by 20 dp.
     */
    private val onClickListener = View.OnClickListener {
        val window = AppCenterMenuPopUpWindow(activity!!)
        window.setListener(object : AppCenterMenuPopUpWindow.MenuListener {
            override fun onManageClick() {
                AppManageActivity.start(activity!!)
            }

            override fun onMarketClick() {
                AppMarketActivity.start(activity!!)
            }

            override fun onCustomClick() {
                AppCenterEditActivity.start(activity!!)
            }
        })
        if (!window.isShowing) {
            val anchor = if (isHomeMain) {
                mCommonTitleBar.homeMainTitleHolder.getMenuButton()
            } else {
                tbNormal.topRightBtn
            }
            window.showAsDropDown(anchor, 0, -DensityUtil.dp(context, 20f))
        }
    }
}
