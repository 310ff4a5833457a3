/*
 * Shows the details of one app, handed over as a serialized AppEntity, and lets managers remove
 * it. onCreate reads the extras and resolves appId and appName, falling back to the entity's own
 * values. It closes the screen when the entity's appType is 5, and initTitle closes it when appId
 * is empty. Otherwise initContent builds one of two layouts: a three-tab pager for managers, or a
 * single basic-info fragment for everyone else. For managers, the title bar's more button opens
 * AppDetailMenuPopUpWindow. Its remove action asks for confirmation, sends RemoveAppRequest, posts
 * a PortalChangeEvent and finishes on success.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.kdweibo.android.data.prefs.UserPrefs
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.DensityUtils
import com.kdweibo.android.util.EventBusHolder
import com.kdweibo.android.util.LoadingDialog
import com.kdweibo.android.util.ResourceUtils
import com.kdweibo.android.util.ToastUtil
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.appcenter.R
import com.galvonex.common.ui.NoScrollViewPager
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.request.RemoveAppRequest
import com.galvonex.newappcenter.ui.detail.dev.AppDevelopeFragment
import com.galvonex.newappcenter.ui.detail.info.AppBasicInfoFragment
import com.galvonex.newappcenter.ui.detail.scope.AppScopeFragment
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appcenter.AppCenterProvider
import com.galvonex.service.appcenter.IAppCenterService
import com.galvonex.service.appmodule.AppModuleProvider
import com.galvonex.utils.dialog.MyDialogBase
import com.galvonex.utils.dialog.MyDialogBuilder

class AppDetailActivity : SwipeBackActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity,appEntity: AppEntity,isAdmin:Boolean = UserPrefs.isAdminUser()){
            val intent = Intent(activity, AppDetailActivity::class.java)
            intent.putExtra("portal", appEntity);
            intent.putExtra("isManager", isAdmin);
            activity.startActivity(intent)
        }
    }


    /**
     * Taken from the "extra_appId" extra when present, otherwise from the entity; initTitle closes
     * the screen if it stays empty.
     */
    lateinit var appId: String

    private var appEntity: AppEntity? = null
    lateinit var appName: String
    /**
     * Chooses both the title-bar menu and the content layout, so it must be set before
     * initTitleBar and initContent run.
     */
    private var isManager: Boolean = false

    lateinit var fragmentContainer : FrameLayout

    lateinit var tabLayout : CommonTabLayout
    lateinit var viewPager : NoScrollViewPager
    lateinit var pagerAdapter : DetailFragmentPagerAdapter

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTopTitle(getString(R.string.m_appcenter_app_detail))
        mTitleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        // Only managers see the more button; for others it gets neither an icon nor a click
        // handler.
        if (isManager) {
            mTitleBar.topRightBtn.visibility = View.VISIBLE
            mTitleBar.setRightBtnIcon(R.drawable.m_appcenter_nav_btn_more_normal)
            mTitleBar.setTopRightClickListener(View.OnClickListener {
                val menuPopUpWindow = AppDetailMenuPopUpWindow(this)
                menuPopUpWindow.setListener(object : AppDetailMenuPopUpWindow.MenuActionListener {
                    override fun onServiceClick() {
                        // Looks up the service account for this appId and passes the result, which
                        // may be null, straight to the jump provider. The popup hides the service
                        // row, so this path is not reachable from the shown menu.
                        AppCenterProvider.getCsPubByAppId(this@AppDetailActivity,appId,"",object : IAppCenterService.Callback{
                            override fun onResult(csPubAppInfo: CsPubAppInfo?) {
                                AppModuleProvider.getJumpProvider().jumpToCsPub(this@AppDetailActivity,csPubAppInfo)
                            }

                        })
                    }

                    override fun onRemoveClick() {

                        MyDialogBuilder().setTitle(getString(R.string.m_appcenter_remove_title))
                            .setContent(getString(R.string.m_appcenter_remove_content))
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setCancelText(resources.getString(R.string.btn_dialog_cancel))
                            .setConfirmText(getString(R.string.m_appcenter_remove))
                            .setBtnClickListener(object : MyDialogBase.OnButtonClickListener {
                                override fun onBtnClick(dlg: View?) {
                                    // The loading dialog is shown before the request is sent, and
                                    // each callback dismisses it.
                                    LoadingDialog.getInstance().show(this@AppDetailActivity,ResourceUtils.getString(R.string.app_center_1))
                                    val request = RemoveAppRequest(appId,object :
                                        Response.ResponseCallback<Void>(){
                                        override fun onError(exception: NetworkException) {
                                            LoadingDialog.getInstance().dismiss()
                                            ToastUtil.show(AppContextProvider.getContext(),exception.getErrorMessage())
                                        }

                                        override fun onSuccess(result: Void?) {
                                            // The event is posted before finish(), so it is sent
                                            // while this screen is still alive.
                                            EventBusHolder.getInstance().post(
                                                PortalChangeEvent(2)
                                            )
                                            LoadingDialog.getInstance().dismiss()
                                            finish()
                                        }

                                    })
                                    NetworkDispatcher.getInstance().send(request)
                                }
                            }).createDialog(this@AppDetailActivity).show()
                    }

                })
                // Anchors the menu under the right button and lifts it 20dp, converted to pixels
                // for the device density.
                menuPopUpWindow.showAsDropDown(
                    mTitleBar.getTopRightBtn(),
                    0,
                    -DensityUtils.dip2px(this@AppDetailActivity, 20f)
                );

            })
        }

    }

    private fun initTitle(){
        // finish() does not stop this method, so the title is still set. onCreate checks
        // isFinishing afterwards to skip building the content.
        if (TextUtils.isEmpty(appId)) {
            finish()
        }
        mTitleBar.setTopTitle(appName)
    }

    private fun initContent(){
        if (isManager){
            // The stub is inflated only in the manager branch; a ViewStub can be inflated just
            // once, and later lookups by its id return null.
            findViewById<ViewStub>(R.id.viewstub_detail_vp).inflate()
            tabLayout = findViewById(R.id.detail_main_tab)
            val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
            tabEntities.add(TabEntity(getString(R.string.m_appcenter_detail_info)))
            tabEntities.add(TabEntity(getString(R.string.m_appcenter_detail_scope)))
            tabEntities.add(TabEntity(getString(R.string.m_appcenter_detail_develop)))
            tabLayout.setTabData(tabEntities)
            // The fragment order must match the tab order above, because tab and pager share the
            // same position index: 0 info, 1 scope, 2 develop.
            val fragments: ArrayList<BaseAppDetailFragment> = ArrayList()
            fragments.add(AppBasicInfoFragment.newInstance(appEntity, appId, appName, isManager))
            fragments.add(AppScopeFragment.newInstance(appEntity, appId, appName))
            fragments.add(AppDevelopeFragment.newInstance(appEntity, appId, appName))
            viewPager = findViewById(R.id.detail_main_vp)
            pagerAdapter = DetailFragmentPagerAdapter(supportFragmentManager, fragments)
            viewPager.setAdapter(pagerAdapter)
            viewPager.setCurrentItem(0)
            viewPager.setOffscreenPageLimit(0)
            viewPager.setScroll(true)
            // This listener and the page listener below keep tab and pager in step both ways;
            // passing false makes a tab switch jump without the scroll animation.
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    viewPager.setCurrentItem(position,false)
                }

                override fun onTabReselect(position: Int) {

                }
            })
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    tabLayout.currentTab = position
                }

            })
        }else{
            // Non-managers get no tabs; only the basic-info fragment is placed into the visible
            // container.
            fragmentContainer = findViewById(R.id.fragment_container)
            fragmentContainer.visibility = View.VISIBLE
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container,AppBasicInfoFragment.newInstance(appEntity,appId,appName,isManager))
            fragmentTransaction.commit()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_detail)
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // as? gives null when the extra is missing or is not an AppEntity, and every later use
            // of the entity is guarded.
            appEntity = bundle.getSerializable("portal") as? AppEntity
            appId = bundle.getString(
                "extra_appId",
                ""
            )
            appName = bundle.getString("extra_appName", "")
            // When the Intent has no flag, the stored admin status is used, the same default as
            // start().
            isManager = bundle.getBoolean(
                "isManager",
                UserPrefs.isAdminUser()
            )
            // Fallback for callers like start() that pass only the entity; the same applies to
            // appName below.
            if (TextUtils.isEmpty(appId)) {
                if (appEntity != null) {
                    appId = appEntity!!.appId
                }
            }
            if (appName.isEmpty()) {
                if (appEntity != null) {
                    if (appEntity!!.appName != null) {
                        appName = appEntity!!.appName ?: ""
                    }
                }
            }

            // Closes at once for appType 5; the return skips the title and content setup entirely.
            if (appEntity?.appType == 5) {
                finish()
                return
            }

        }
        initActionBar(this)
        setBgRootColor(R.color.bg2)
        initTitle()
        // Stops here if initTitle called finish(), so no fragments are attached to a closing
        // activity.
        if (isFinishing) return
        initContent()


    }

    /**
     * Holds the three detail fragments in a fixed list; positions index straight into it, so
     * positions outside 0 to size-1 throw.
     */
    class DetailFragmentPagerAdapter(fm: FragmentManager, private val fragments : ArrayList<BaseAppDetailFragment>) : FragmentPagerAdapter(fm){
        /**
         * Leaving this empty keeps every page's fragment attached when it leaves the offscreen
         * range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are kept instead of being destroyed
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // reports a data change.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }


        fun getFragment(position: Int): BaseAppDetailFragment {

            return fragments[position]
        }
    }

    /**
     * Supplies only a title to CommonTabLayout; both icon getters return 0 for every tab.
     */
    class TabEntity(private var title : String) : CustomTabEntity{
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

    }

}
