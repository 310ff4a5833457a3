/*
 * Shows one app's detail page: icon, names, a self-built or platform tag, profile, developer
 * credentials for managers, detail text and images, and an action button whose label and target
 * depend on admin rights and order state. loadData observes the detail model's app LiveData,
 * requests the app by appId and registers on the Otto bus. Each emission, including the reload
 * after a PortalChangeEvent, runs renderAppInfo again over the same views. A null emission falls
 * back to the fragment's own appEntity. All view fields are lateinit, so bindViews has to have run
 * before initContent or renderAppInfo touch them.
 */
package com.galvonex.newappcenter.ui.detail.info

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.squareup.otto.Subscribe
import com.kdweibo.android.data.prefs.UserPrefs
import com.kdweibo.android.image.ImageLoaderUtil
import com.kdweibo.android.util.DensityUtils
import com.kdweibo.android.util.EventBusHolder
import com.kdweibo.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appcenter.AppCenterProvider
import com.galvonex.service.appcenter.IAppCenterService
import com.galvonex.service.appmodule.AppAccessHelper
import com.galvonex.service.appmodule.AppModuleProvider

class AppBasicInfoFragment : BaseAppDetailFragment() {

    override fun getLayoutId(): Int
        = R.layout.m_appcenter_frg_app_detail


    private lateinit var appLogoView: ImageView

    private lateinit var appNameView: TextView
    private lateinit var appEnNameView: TextView
    private lateinit var tagSelfView: TextView
    private lateinit var appProfileView: TextView

    private lateinit var appOpenView: TextView

    private lateinit var appDevLayout: LinearLayout
    private lateinit var appIdView: TextView
    private lateinit var appSecretView: TextView

    private lateinit var infoScrollView: NestedScrollView
    private lateinit var appInfoLayout: LinearLayout
    private lateinit var appInfoNoDataLayout: LinearLayout
    private lateinit var appInfoNoteView: TextView
    private lateinit var appInfoImagesLayout: LinearLayout
    private lateinit var appInfoHintView: TextView

    private lateinit var contactServiceLayout: LinearLayout

    companion object {
        /**
         * Packs the initial entity (serialized under "portal"), the id, the name and the manager
         * flag into the fragment's arguments bundle.
         */
        fun newInstance(appEntity: AppEntity?, appId: String, appName: String, isManager: Boolean): BaseAppDetailFragment {
            return AppBasicInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("portal", appEntity)
                    putString("extra_appId", appId)
                    putString("extra_appName", appName)
                    putBoolean("isManager", isManager)
                }
            }
        }
    }

    /**
     * The click looks up the customer-service public account for appId, passing an empty string as
     * the third argument, and opens whatever CsPubAppInfo the callback returns, null included; it
     * can only fire if something shows the layout again, since bindViews hides it.
     */
    override fun initContent() {
        contactServiceLayout.setOnClickListener {
            AppCenterProvider.getCsPubByAppId(activity, appId, "", object : IAppCenterService.Callback {
                override fun onResult(appInfo: CsPubAppInfo?) {
                    AppModuleProvider.getJumpProvider().jumpToCsPub(activity, appInfo)
                }
            })
        }
    }

    override fun bindViews(view: View) {
        appLogoView = view.findViewById(R.id.iv_app_logo)
        appNameView = view.findViewById(R.id.tv_app_name)
        appEnNameView = view.findViewById(R.id.tv_app_en_name)
        tagSelfView = view.findViewById(R.id.tv_tag_self)
        appProfileView = view.findViewById(R.id.tv_app_profile)
        appOpenView = view.findViewById(R.id.tv_app_open)
        appDevLayout = view.findViewById(R.id.ll_app_dev)
        appIdView = view.findViewById(R.id.tv_app_id)
        appSecretView = view.findViewById(R.id.tv_app_secret)
        infoScrollView = view.findViewById(R.id.sv_info)
        appInfoLayout = view.findViewById(R.id.ll_app_info)
        appInfoNoDataLayout = view.findViewById(R.id.ll_app_info_nodata)
        appInfoNoteView = view.findViewById(R.id.tv_app_info_note)
        appInfoImagesLayout = view.findViewById(R.id.ll_app_info_images)
        appInfoHintView = view.findViewById(R.id.tv_app_info_hint)
        contactServiceLayout = view.findViewById(R.id.ll_contact_service)

        // 联系客服入口对所有人隐藏
        contactServiceLayout.visibility = View.GONE
    }

    /**
     * A null entity returns before any view is touched, so the screen keeps whatever it showed
     * last.
     */
    fun renderAppInfo(appEntity: AppEntity?) {
        appEntity ?: return

        // 应用图标
        ImageLoaderUtil.loadAppIcon(activity, appEntity.appLogo, appLogoView, R.drawable.app_img_app_normal)
        // 应用名称
        appNameView.text = appEntity.appName

        // 应用英文名称
        if (!appEntity.appEnName.isNullOrEmpty()) {
            appEnNameView.text = appEntity.appEnName
        }

        // 自建应用 / 平台应用标签
        tagSelfView.visibility = View.VISIBLE
        // Only a value of exactly 1 counts as self-built; 0, 2 or any other value gets the
        // platform tag and background.
        if (appEntity.FIsSelf != 1) {
            tagSelfView.setText(R.string.m_appcenter_detail_tag_platform)
            tagSelfView.setBackgroundResource(R.drawable.bg_app_tag_platform)
        } else {
            tagSelfView.setText(R.string.m_appcenter_detail_tag_self)
            tagSelfView.setBackgroundResource(R.drawable.bg_app_tag_self)
        }

        // 应用的简介
        appProfileView.text = appEntity.FProfile

        // 开发者信息
        if (isManager()) {
            // Manager view: the id and the appKey are shown as the secret, and tapping either one
            // copies that view's text.
            appDevLayout.visibility = View.VISIBLE
            appIdView.text = appEntity.appId
            appSecretView.text = appEntity.appKey
            appIdView.setOnClickListener {
                com.galvonex.utils.TextCopyHelper(context, appIdView).copyText()
            }
            appSecretView.setOnClickListener {
                com.galvonex.utils.TextCopyHelper(context, appSecretView).copyText()
            }
            appInfoHintView.visibility = View.VISIBLE
        } else {
            appDevLayout.visibility = View.GONE
            appInfoHintView.visibility = View.GONE
        }

        // 详情
        if (appEntity.note.isNullOrEmpty() && appEntity.infoUrls.isEmpty()) {
            // 没有详情内容
            appInfoLayout.visibility = View.GONE
            // With neither note nor images, fillViewport lets the no-data layout stretch to the
            // scroll view's full height; it is turned off again below when there is content.
            appInfoNoDataLayout.visibility = View.VISIBLE
            infoScrollView.isFillViewport = true
        } else {
            appInfoLayout.visibility = View.VISIBLE
            appInfoNoDataLayout.visibility = View.GONE
            infoScrollView.isFillViewport = false

            // 详情文字内容
            if (!appEntity.note.isNullOrEmpty()) {
                appInfoNoteView.text = appEntity.note
                appInfoNoteView.visibility = View.VISIBLE
            }

            // 详情图片内容
            if (!appEntity.infoUrls.isEmpty()) {
                // The 8dp spacing is converted to pixels once, outside the loop, and reused for
                // each image.
                val imageParamTopMargin = DensityUtils.dp2px(context, 8f)
                // Rendering runs again on every LiveData emission, so the old images are cleared
                // first to avoid stacking duplicates.
                appInfoImagesLayout.removeAllViews()
                appEntity.infoUrls.forEachIndexed { index, imageUrl ->
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        minimumHeight = resources.getDimensionPixelOffset(R.dimen.app_info_image_min_height)
                        ImageLoaderUtil.loadImage(this@AppBasicInfoFragment.context, imageUrl, this, R.drawable.ic_default_empty)
                    }

                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only gaps between images get the margin: with three URLs, images 1 and 2 get
                    // 8dp above them and image 0 sits flush at the top.
                    if (index != 0) {
                        params.topMargin = imageParamTopMargin
                    }

                    appInfoImagesLayout.addView(imageView, params)
                }

                appInfoImagesLayout.visibility = View.VISIBLE
            }
        }

        // 打开应用的按钮
        appOpenView.setAppBtnStyle(appEntity)
    }

    /**
     * One fixed instance is kept so that onDestroyView unregisters the same object that loadData
     * registered.
     */
    private val appChangeEventHandler = AppChangeEventHandler()

    inner class AppChangeEventHandler {
        // Otto calls this for each PortalChangeEvent posted while registered; the event's contents
        // are ignored and the app is simply fetched again by appId.
        @Subscribe
        fun onAppChangeEvent(event: PortalChangeEvent) {
            appDetailModel.loadAppInfo(appId)
        }
    }

    override fun loadData() {
        // Bound to viewLifecycleOwner, so the observer is dropped together with the view and never
        // renders into destroyed views.
        appDetailModel.getAppEntityLiveData().observe(viewLifecycleOwner, Observer { appEntity ->
            if (appEntity != null) {
                renderAppInfo(appEntity)
            } else {
                // A null value reaches here when the model's request fails; the entity the
                // fragment already holds is rendered instead, and if that is also null
                // renderAppInfo does nothing.
                renderAppInfo(this@AppBasicInfoFragment.appEntity)
            }
        })

        appDetailModel.loadAppInfo(appId)

        // Registered for the view's life until onDestroyView, so change events still arrive while
        // it is stopped.
        EventBusHolder.getBus().register(appChangeEventHandler)
    }

    /**
     * Visibility is decided apart from the label: the button is hidden only when openStatus is 3
     * and supportType is nonzero without bit 4, e.g. supportType 2 gives 2 and 4 = 0, so
     * INVISIBLE, while 6 gives 4, so VISIBLE; INVISIBLE still keeps the button's space in the
     * layout.
     */
    fun TextView.setAppBtnStyle(appEntity: AppEntity) {
        // 设置打开应用按钮的文字和点击事件
        if (UserPrefs.isAdmin() && !appEntity.orderUrl.isNullOrEmpty() &&
                (appEntity.orderState == 1 || appEntity.orderState == 3
                        || appEntity.orderState == 4 || appEntity.orderState == 5)) {

            // First branch: an admin with an orderUrl and orderState 1, 3, 4 or 5 gets the buy
            // button; orderState 2 or 0 falls through to the next check.
            text = ResourceUtils.getString(R.string.app_detail_11)
            setOnClickListener {
                AppAccessHelper.openBuyPage(context, ResourceUtils.getString(R.string.buy_app), appEntity)
            }

        } else if (UserPrefs.isAdmin() && appEntity.openStatus == 1) {

            // An admin whose app is open (openStatus 1) goes to the access-control page only when
            // accessControl is set and its index URL is non-empty, otherwise to the scope editor.
            text = ResourceUtils.getString(R.string.app_detail_2)
            setOnClickListener {
                if (appEntity.accessControl && !appEntity.accessControlIndexUrl.isNullOrEmpty()) {
                    AppAccessHelper.openAccessControlPage(context, appEntity)
                } else {
                    AppModifyScopeActivity.start(mActivity, appId, appName, true)
                }
            }

        } else {

            text = ResourceUtils.getString(R.string.app_detail_1)
            setOnClickListener {
                // All remaining users and states land here; activity!! throws if the fragment is
                // detached when the click arrives.
                com.galvonex.newappcenter.util.AppCenterHelper.openApp(activity!!, appEntity)
            }
        }

        // 设置打开应用按钮的可见性
        visibility = if (appEntity.openStatus != 3 || appEntity.supportType == 0
                || (appEntity.supportType and 4) == 4) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register call in loadData; without it the bus would keep this handler and
        // go on reloading after the view is gone.
        EventBusHolder.getBus().unregister(appChangeEventHandler)
    }
}
