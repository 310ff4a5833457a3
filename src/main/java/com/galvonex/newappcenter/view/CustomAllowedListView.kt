/*
 * A compound view for choosing who may use an app: managers only, all members, or a custom scope
 * made of people, organisations and roles. The constructor inflates the layout, binds the views
 * and adapters, and wires the listeners. setData then loads an AppPermissionEntity and replays a
 * click on the matching choice, so onClick is the one place that writes openType. The click
 * handler, the remove callbacks and setEditMode all read and write that one shared entity. The
 * host supplies the add and change actions through the public listener setters.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.adapter.AppOrgSelectedAdapter
import com.galvonex.newappcenter.adapter.AppPersonSelectedAdapter
import com.galvonex.newappcenter.adapter.AppRoleSelectedAdapter
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.OrgDetail

/**
 * Handles clicks on the three choice rows and their radio buttons; every other click target gets
 * its own listener.
 */
class CustomAllowedListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var llChoice: LinearLayout
    private lateinit var llManager: LinearLayout
    private lateinit var cbManager: RadioButton
    private lateinit var llAllMember: LinearLayout
    private lateinit var cbAllMember: RadioButton
    private lateinit var llCustom: LinearLayout
    private lateinit var cbCustom: RadioButton

    private lateinit var tvCustomHint: TextView
    private lateinit var llCustomContent: LinearLayout
    private lateinit var tvPersonNone: TextView
    private lateinit var ivAddPerson: ImageView
    private lateinit var rvPerson: RecyclerView
    private lateinit var expandPerson: ExpandView
    private lateinit var tvOrgNone: TextView
    private lateinit var ivAddOrg: ImageView
    private lateinit var rvOrg: RecyclerView
    private lateinit var expandOrg: ExpandView
    private lateinit var tvRoleNone: TextView
    private lateinit var ivAddRole: ImageView
    private lateinit var rvRole: RecyclerView
    private lateinit var expandRole: ExpandView
    private lateinit var tvScopeCustomChange: TextView
    /**
     * Kept so that setData can decide whether an empty list shows its none label, even when
     * setEditMode was called first.
     */
    private var editMode = false

    private lateinit var appPersonSelectedAdapter: AppPersonSelectedAdapter
    private lateinit var appOrgSelectedAdapter: AppOrgSelectedAdapter
    private lateinit var appRoleSelectedAdapter: AppRoleSelectedAdapter
    /**
     * Shared state that setData replaces; the lambdas in initListeners read this field each time
     * they run, so they act on the current entity rather than the first one.
     */
    private var permissionEntity: AppPermissionEntity

    init {
        LayoutInflater.from(context).inflate(R.layout.m_appcenter_layout_view_custom_allowed, this)
        // initView must run before initListeners, because the listeners are attached to the
        // lateinit views and adapters it assigns.
        initView()
        initListeners()
        // Assigned after the listeners are wired, which is fine because they only read the field
        // later, when a click or removal happens.
        permissionEntity = AppPermissionEntity()
    }

    private fun initListeners() {
        llManager.setOnClickListener(this)
        cbManager.setOnClickListener(this)
        llAllMember.setOnClickListener(this)
        cbAllMember.setOnClickListener(this)
        llCustom.setOnClickListener(this)
        cbCustom.setOnClickListener(this)
        // Flips the expand state, then pushes it to the adapter and forces a full rebind so the
        // visible item count follows the new state.
        expandPerson.setOnClickListener {
            val expand = !expandPerson.isExpand
            expandPerson.isExpand = expand
            appPersonSelectedAdapter.setExpand(expand)
            appPersonSelectedAdapter.notifyDataSetChanged()
        }
        // After the adapter removes a person, the count shown by the expand control and the id
        // list are both rebuilt from permissionEntity.personList, so personIds stays in step with
        // that list.
        appPersonSelectedAdapter.setOnRemoveListener {
            expandPerson.totalNum = permissionEntity.personList.size
            permissionEntity.personIds = permissionEntity.personList.map { it.id }
        }
        expandOrg.setOnClickListener {
            val expand = !expandOrg.isExpand
            expandOrg.isExpand = expand
            appOrgSelectedAdapter.setExpand(expand)
            appOrgSelectedAdapter.notifyDataSetChanged()
        }
        // Same recount for organisations; this adapter takes its callback as a property rather
        // than through a setter.
        appOrgSelectedAdapter.onItemRemovedListener = {
            expandOrg.totalNum = permissionEntity.orgList.size
            permissionEntity.orgIds = permissionEntity.orgList.map { it.id }
        }
        expandRole.setOnClickListener {
            val expand = !expandRole.isExpand
            expandRole.isExpand = expand
            appRoleSelectedAdapter.setExpand(expand)
            appRoleSelectedAdapter.notifyDataSetChanged()
        }
        // Same recount for roles, keeping roleIds derived from roleList.
        appRoleSelectedAdapter.setOnRemoveListener {
            expandRole.totalNum = permissionEntity.roleList.size
            permissionEntity.roleIds = permissionEntity.roleList.map { it.id }
        }
    }

    private fun initView() {
        llChoice = findViewById(R.id.ll_choice)
        llManager = findViewById(R.id.ll_manager)
        cbManager = findViewById(R.id.cb_manager)
        llAllMember = findViewById(R.id.ll_all_members)
        cbAllMember = findViewById(R.id.cb_all_members)
        llCustom = findViewById(R.id.ll_custom)
        cbCustom = findViewById(R.id.cb_custom)

        tvCustomHint = findViewById(R.id.tv_custom_hint)
        llCustomContent = findViewById(R.id.ll_custom_content)
        tvPersonNone = findViewById(R.id.tv_person_none)
        ivAddPerson = findViewById(R.id.iv_add_person)
        rvPerson = findViewById(R.id.rv_person)
        expandPerson = findViewById(R.id.expand_person)
        tvOrgNone = findViewById(R.id.tv_org_none)
        ivAddOrg = findViewById(R.id.iv_add_org)
        rvOrg = findViewById(R.id.rv_org)
        expandOrg = findViewById(R.id.expand_org)
        tvRoleNone = findViewById(R.id.tv_role_none)
        ivAddRole = findViewById(R.id.iv_add_role)
        rvRole = findViewById(R.id.rv_role)
        expandRole = findViewById(R.id.expand_role)
        tvScopeCustomChange = findViewById(R.id.tv_scope_custom_change)

        appPersonSelectedAdapter = AppPersonSelectedAdapter()
        // Selected people appear in a five-column grid, while organisations and roles use
        // single-column lists.
        rvPerson.layoutManager = GridLayoutManager(AppContextProvider.getAppContext(), 5)
        rvPerson.adapter = appPersonSelectedAdapter
        // With nested scrolling off, the list does not take scroll gestures for itself and moves
        // with its parent instead.
        rvPerson.isNestedScrollingEnabled = false

        appOrgSelectedAdapter = AppOrgSelectedAdapter()
        rvOrg.layoutManager = LinearLayoutManager(AppContextProvider.getAppContext())
        rvOrg.adapter = appOrgSelectedAdapter
        rvOrg.isNestedScrollingEnabled = false

        appRoleSelectedAdapter = AppRoleSelectedAdapter()
        rvRole.layoutManager = LinearLayoutManager(AppContextProvider.getAppContext())
        rvRole.adapter = appRoleSelectedAdapter
        rvRole.isNestedScrollingEnabled = false
    }

    /**
     * Checks only the radio button whose id equals resId and clears the other two, so at most one
     * choice is shown as selected. An id that matches none of them clears all three.
     */
    private fun setCheck(resId: Int) {
        cbManager.isChecked = resId == cbManager.id
        cbAllMember.isChecked = resId == cbAllMember.id
        cbCustom.isChecked = resId == cbCustom.id
    }

    /**
     * Each branch writes a fixed openType (0, 1 or 6). Only the custom choice shows the person,
     * organisation and role section.
     */
    override fun onClick(v: View) {
        when {
            v.id == R.id.ll_manager || v.id == R.id.cb_manager -> {
                permissionEntity.openType = 0
                setCheck(R.id.cb_manager)
                llCustomContent.visibility = View.GONE
            }
            v.id == R.id.ll_all_members || v.id == R.id.cb_all_members -> {
                permissionEntity.openType = 1
                setCheck(R.id.cb_all_members)
                llCustomContent.visibility = View.GONE
            }
            v.id == R.id.ll_custom || v.id == R.id.cb_custom -> {
                permissionEntity.openType = 6
                setCheck(R.id.cb_custom)
                llCustomContent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each of these setters replaces whatever click listener the target view had before.
     */
    fun setOnChangeClickListener(onClickListener: View.OnClickListener) {
        tvScopeCustomChange.setOnClickListener(onClickListener)
    }

    fun setAddPersonClickListener(onClickListener: View.OnClickListener) {
        ivAddPerson.setOnClickListener(onClickListener)
    }

    fun setAddOrgClickListener(onClickListener: View.OnClickListener) {
        ivAddOrg.setOnClickListener(onClickListener)
    }

    fun setAddRoleClickListener(onClickListener: View.OnClickListener) {
        ivAddRole.setOnClickListener(onClickListener)
    }

    /**
     * In edit mode the radio choices and add buttons are shown, and the read-only hint, none
     * labels and change link are hidden. Outside edit mode it is the reverse, with a none label
     * only beside an empty list.
     */
    fun setEditMode(editMode: Boolean) {
        // The adapters receive the flag first, so their items can change with the mode along with
        // the surrounding views.
        this.editMode = editMode
        appPersonSelectedAdapter.setEditMode(editMode)
        appOrgSelectedAdapter.isEditMode = editMode
        appRoleSelectedAdapter.setEditMode(editMode)
        if (editMode) {
            llChoice.visibility = View.VISIBLE
            tvCustomHint.visibility = View.GONE
            tvPersonNone.visibility = View.GONE
            ivAddPerson.visibility = View.VISIBLE
            tvOrgNone.visibility = View.GONE
            ivAddOrg.visibility = View.VISIBLE
            tvRoleNone.visibility = View.GONE
            ivAddRole.visibility = View.VISIBLE
            tvScopeCustomChange.visibility = View.GONE
        } else {
            llChoice.visibility = View.GONE
            tvCustomHint.visibility = View.VISIBLE
            tvPersonNone.visibility = if (permissionEntity.personList.isEmpty()) View.VISIBLE else View.GONE
            ivAddPerson.visibility = View.GONE
            tvOrgNone.visibility = if (permissionEntity.orgList.isEmpty()) View.VISIBLE else View.GONE
            ivAddOrg.visibility = View.GONE
            tvRoleNone.visibility = if (permissionEntity.roleList.isEmpty()) View.VISIBLE else View.GONE
            ivAddRole.visibility = View.GONE
            tvScopeCustomChange.visibility = View.VISIBLE
        }
    }

    /**
     * Assigns the entity before replaying the click, so the openType written by onClick lands on
     * the new entity. For example, openType 3 falls in 2..6, clicks the custom row and is stored
     * back as 6. A value of 1 stays 1, and 0, 7 or a negative value all end up as 0.
     */
    fun setData(appRangeEntity: AppPermissionEntity) {
        permissionEntity = appRangeEntity
        when (appRangeEntity.openType) {
            1 -> {
                // performClick goes through onClick, which updates the radio buttons, the custom
                // section's visibility and openType.
                llAllMember.performClick()
            }
            in 2..6 -> {
                llCustom.performClick()
            }
            else -> {
                llManager.performClick()
            }
        }
        // On an empty list the grid and its expand control are hidden, and the none label appears
        // only outside edit mode, matching setEditMode.
        if (appRangeEntity.personList.isEmpty()) {
            rvPerson.visibility = View.GONE
            expandPerson.visibility = View.GONE
            tvPersonNone.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            // The cast hands the adapter the entity's own list as a MutableList, which is the list
            // the remove callback later counts.
            appPersonSelectedAdapter.setPersonDetails(appRangeEntity.personList as MutableList<PersonDetail>)
            // The list starts expanded only when it fits within the limit. For example, 8 people
            // gives true, while 12 gives false with expandNum 10 and totalNum 12.
            appPersonSelectedAdapter.setExpand(appRangeEntity.personList.size <= 10)
            expandPerson.isExpand = appRangeEntity.personList.size <= 10
            expandPerson.expandNum = 10
            expandPerson.totalNum = appRangeEntity.personList.size
            rvPerson.visibility = View.VISIBLE
            tvPersonNone.visibility = View.GONE
        }

        if (appRangeEntity.orgList.isEmpty()) {
            rvOrg.visibility = View.GONE
            expandOrg.visibility = View.GONE
            tvOrgNone.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            appOrgSelectedAdapter.setData(appRangeEntity.orgList as MutableList<OrgDetail>)
            // Organisations use a limit of 3. For example, 3 orgs start expanded, while 5 start
            // collapsed with expandNum 3 and totalNum 5.
            appOrgSelectedAdapter.setExpand(appRangeEntity.orgList.size <= 3)
            expandOrg.isExpand = appRangeEntity.orgList.size <= 3
            expandOrg.expandNum = 3
            expandOrg.totalNum = appRangeEntity.orgList.size
            rvOrg.visibility = View.VISIBLE
            tvOrgNone.visibility = View.GONE
        }

        if (appRangeEntity.roleList.isEmpty()) {
            rvRole.visibility = View.GONE
            expandRole.visibility = View.GONE
            tvRoleNone.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            appRoleSelectedAdapter.setRoleList(appRangeEntity.roleList as MutableList<CompanyRoleTagInfo>)
            // Roles use the same limit of 3 as organisations, traced the same way.
            appRoleSelectedAdapter.setExpand(appRangeEntity.roleList.size <= 3)
            expandRole.isExpand = appRangeEntity.roleList.size <= 3
            expandRole.expandNum = 3
            expandRole.totalNum = appRangeEntity.roleList.size
            rvRole.visibility = View.VISIBLE
            tvRoleNone.visibility = View.GONE
        }
    }

    companion object

}
