/*
 * Lets the user edit which persons, organizations and roles may see an app, then submits the
 * edited scope. The scope comes from an intent extra or, if that extra is absent, from
 * AppScopeViewModel.loadScope. initView then renders it into the CustomAllowedListView and takes a
 * snapshot as originalPermission. Each add button opens a picker whose result replaces the
 * matching id and detail lists on appPermission and redraws the list; persons and orgs return
 * through onActivityResult, roles through a router callback. Save submits appPermission, while the
 * back key or the title's left button asks before discarding edits that differ from the snapshot.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.EventBusHolder
import com.kdweibo.android.util.IntentExtraData
import com.kdweibo.android.util.LoadingDialog
import com.kdweibo.android.util.ResourceUtils
import com.kdweibo.android.util.ToastUtil
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.framework.router.IntentRouter
import com.galvonex.framework.router.RouteResultCallback
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.OrgDetail
import com.galvonex.newappcenter.data.Role
import com.galvonex.newappcenter.event.PortalChangeEvent
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.service.appmodule.AppModuleProvider
import com.galvonex.utils.dialog.DialogHelper
import com.galvonex.utils.dialog.MyDialogBase

/**
 * @Description: 修改应用可见范围
 */
class AppModifyScopeActivity : SwipeBackActivity() {

    /**
     * Scoped to this activity; its permissionLiveData feeds onCreate when no scope was passed in,
     * and submitScope performs the save.
     */
    private val appScopeModel: AppScopeViewModel by lazy {
        ViewModelProvider(this).get(AppScopeViewModel::class.java)
    }
    private lateinit var allowedList: CustomAllowedListView

    lateinit var appId: String
    lateinit var appName: String
    /**
     * Snapshot taken in initView; confirmLeave compares it with appPermission using != to decide
     * whether there are unsaved edits.
     */
    private var originalPermission: AppPermissionEntity? = null
    /**
     * Working scope that every picker result changes and the save button submits; null until the
     * extras or the view model supply it.
     */
    private var appPermission: AppPermissionEntity? = null

    /**
     * Passed to submitScope; when true, a successful save also posts PortalChangeEvent(1).
     */
    private var openApp: Boolean = false

    private fun loadIntentExtras() {
        intent.extras?.let {
            appPermission = it.getSerializable("extra_app_permission_detail") as? AppPermissionEntity
            openApp = it.getBoolean("extra_app_open_app", false)
            appId = it.getString("extra_appId", "")
            appName = it.getString("extra_appName", "")
        }
        // An empty appId ends the activity; onCreate checks isFinishing right after this call, so
        // no view is built.
        if (appId.isEmpty()) {
            finish()
        }
        mTitleBar.setTopTitle(appName)
    }

    private fun confirmLeave(): Boolean {
        // When the working scope differs from the snapshot, the dialog's cancel button does
        // nothing and its leave button finishes without saving. Returning false keeps
        // onBackPressed from closing the screen in the meantime.
        if (originalPermission != appPermission) {
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.m_appcenter_scope_change_no_save),
                getString(R.string.m_appcenter_scope_change_no_save_hint),
                getString(R.string.btn_dialog_cancel), null,
                getString(R.string.m_appcenter_edit_leave),
                object : MyDialogBase.OnButtonClickListener {
                    override fun onBtnClick(parent: View) {
                        finish()
                    }
                })
            return false
        }
        return true
    }

    private fun initView() {
        allowedList = findViewById(R.id.allowed_list)
        allowedList.setEditMode(true)
        // Request code 1 is the one onActivityResult reads back for persons; the current personIds
        // go to the picker.
        allowedList.setAddPersonClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppModuleProvider.getJumpProvider()
                    .startSelectPerson(
                        this@AppModifyScopeActivity,
                        getAppPermission()?.personIds, 1
                    )
            }
        })

        allowedList.setAddOrgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val pickerIntent = Intent()
                pickerIntent.setClassName(
                    this@AppModifyScopeActivity,
                    "com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity"
                )
                val list = ArrayList<String>()
                // Current org ids are added under extra_whitelist_lightapp only when orgIds is
                // non-null; the result returns under request code 2.
                getAppPermission()?.orgIds?.let { orgIds ->
                    list.addAll(orgIds)
                    pickerIntent.putStringArrayListExtra("extra_whitelist_lightapp", list)
                }
                pickerIntent.putExtra("is_multiple_choice", true)
                startActivityForResult(pickerIntent, 2)
            }
        })

        allowedList.setAddRoleClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val list = ArrayList<String>()
                val bundle = Bundle()
                getAppPermission()?.roleIds?.let {
                    list.addAll(it)
                    bundle.putStringArrayList("extra_whitelist_lightapp", list)
                }
                // Roles come back through this callback rather than through onActivityResult.
                IntentRouter.build(this@AppModifyScopeActivity, "cloudhub://dredgeApp/selectRole")
                    .putBundle(bundle)
                    .navigate(object : RouteResultCallback<List<Role>?>() {
                        override fun onRouteStart(intent: Any) {
                        }

                        // A successful result replaces both roleIds and roleList, building one
                        // CompanyRoleTagInfo per Role. For example, picking two roles gives two
                        // ids and two tag infos, and the list is then redrawn.
                        override fun onResult(isSuccess: Boolean, roles: List<Role>?) {
                            if (isSuccess && roles != null) {
                                val roleIds = ArrayList<String>()
                                val roleList = ArrayList<CompanyRoleTagInfo>()
                                for (role in roles) {
                                    roleIds.add(role.id)
                                    val tagInfo = CompanyRoleTagInfo().apply {
                                        id = role.id
                                        rolename = role.name
                                    }
                                    roleList.add(tagInfo)
                                }
                                getAppPermission()!!.roleIds = roleIds
                                getAppPermission()!!.roleList = roleList
                                allowedList.setData(getAppPermission()!!)
                            }
                        }
                    })
            }
        })
        allowedList.setData(appPermission!!)
        // initView runs again on each permissionLiveData emission, so the snapshot is retaken from
        // the newest loaded scope.
        originalPermission = appPermission?.copy()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        mTitleBar.setRightBtnText(R.string.m_appcenter_save)
        mTitleBar.setTopRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing to save until the scope has loaded.
                val permission = getAppPermission() ?: return
                // The loading dialog stays up until the submitScope callback dismisses it, on
                // success or failure alike.
                LoadingDialog.getInstance().showLoading(
                    this@AppModifyScopeActivity,
                    ResourceUtils.getString(R.string.app_center_1)
                )
                appScopeModel.submitScope(
                    appId,
                    permission,
                    isOpenApp()
                ) { result, errorMsg ->
                    LoadingDialog.getInstance().dismissLoading()
                    // On success the activity closes with RESULT_OK without going through
                    // confirmLeave; the result reaches the caller of start under request code
                    // 2177.
                    if (result) {
                        if (isOpenApp()) {
                            EventBusHolder.getInstance().post(PortalChangeEvent(1))
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // On failure the screen stays open with the edits kept, and errorMsg is
                        // shown.
                        ToastUtil.showToast(this@AppModifyScopeActivity, errorMsg)
                    }
                }
            }
        })
        mTitleBar.setTopLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Routes through onBackPressed so the unsaved-change dialog also guards the
                // title's back button.
                onBackPressed()
            }
        })
    }

    /**
     * Only assigns the field; onCreate's observer calls initView afterwards to render it.
     */
    fun setAppPermission(appPermission: AppPermissionEntity?) {
        this.appPermission = appPermission
    }

    fun getAppPermission(): AppPermissionEntity? {
        return appPermission
    }

    fun isOpenApp(): Boolean {
        return openApp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves appPermission untouched. Each branch replaces the id list and
        // the detail list together, and only a handled request code reaches the redraw at the
        // bottom.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // The person picker hands its choice back through the IntentExtraData
                    // singleton, not the Intent. The singleton is cleared only once the value is
                    // confirmed to be a list, and entries that are not PersonDetail are skipped.
                    val result = IntentExtraData.getInstance().chosenPersons
                    if (result !is List<*>) {
                        return
                    }
                    IntentExtraData.getInstance().clear()
                    val personIds = ArrayList<String>()
                    val personList = ArrayList<PersonDetail>()
                    for (item in result) {
                        if (item !is PersonDetail) {
                            continue
                        }
                        personIds.add(item.id)
                        personList.add(item)
                    }
                    appPermission!!.personIds = personIds
                    appPermission!!.personList = personList
                }
                2 -> {
                    if (data == null) {
                        return
                    }
                    // Each OrgInfo becomes an OrgDetail holding only its id and name. For example,
                    // two selected departments give an orgIds of size two and a matching orgList.
                    val result = data.getSerializableExtra("department_names_list")
                    if (result !is List<*>) {
                        return
                    }
                    val orgIds = ArrayList<String>()
                    val orgList = ArrayList<OrgDetail>()
                    for (item in result) {
                        if (item !is OrgInfo) {
                            continue
                        }
                        orgIds.add(item.id)
                        val orgDetail = OrgDetail().apply {
                            id = item.id
                            name = item.name
                        }
                        orgList.add(orgDetail)
                    }
                    appPermission!!.orgIds = orgIds
                    appPermission!!.orgList = orgList
                }
                else -> return
            }
            allowedList.setData(appPermission!!)
        }
    }

    override fun onBackPressed() {
        // False means the discard dialog is showing, and that dialog finishes the activity itself
        // if the user chooses to leave.
        if (confirmLeave()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_modify_permissions)
        initActionBar(this)
        setStatusBarBgColor(R.color.bg2)

        loadIntentExtras()
        if (isFinishing) return
        // Without a scope in the extras, the scope is fetched by appId. The observer calls
        // initView on each emission, so views are built only once data exists.
        if (appPermission == null) {
            appScopeModel.permissionLiveData.observe(
                this,
                Observer {
                    setAppPermission(it)
                    initView()
                })
            appScopeModel.loadScope(appId)
        } else {
            initView()
        }
    }

    companion object Launcher {
        /**
         * JvmOverloads gives Java callers overloads that omit openApp and permissionEntity. A null
         * entity makes the activity load the scope itself.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            activity: Activity,
            appId: String,
            appName: String,
            openApp: Boolean = false,
            permissionEntity: AppPermissionEntity? = null
        ) {
            val intent = Intent(activity, AppModifyScopeActivity::class.java).apply {
                putExtra("extra_appId", appId)
                putExtra("extra_appName", appName)
                putExtra("extra_app_permission_detail", permissionEntity)
                putExtra("extra_app_open_app", openApp)
            }

            activity.startActivityForResult(intent, 2177)
        }
    }
}
