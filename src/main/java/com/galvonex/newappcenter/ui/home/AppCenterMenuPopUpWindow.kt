/*
 * Shows the app center's drop-down menu with manage, market and custom entries and passes taps to
 * a MenuListener. The init block makes the window focusable and dismissible by an outside touch.
 * It also hides manage and market when AppCenterSetting reports no app auth. A tap on any entry
 * calls the matching listener method, if a listener is set, and then dismisses the window.
 */
package com.galvonex.newappcenter.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import com.kdweibo.android.data.e.AppCenterSetting
import com.galvonex.appcenter.R

/**
 * @des 应用中心菜单弹框
 */
class AppCenterMenuPopUpWindow(private val context: Context)
    : PopupWindow(context), View.OnClickListener {

    private var listener: MenuListener? = null

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, R.color.transparent, null))

        val view = LayoutInflater.from(context).inflate(R.layout.m_appcenter_menu_popup, null)
        contentView = view
        if (!AppCenterSetting.hasAppAuth()) {
            view.findViewById<View>(R.id.ll_manage).visibility = View.GONE
            view.findViewById<View>(R.id.ll_market).visibility = View.GONE
        }

        view.findViewById<View>(R.id.ll_manage).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_market).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_custom).setOnClickListener(this)
    }

    fun setListener(listener: MenuListener) {
        this.listener = listener
    }

    /**
     * A tap before setListener is called still dismisses the window, and no listener method runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_manage -> listener?.onManageClick()
            R.id.ll_market -> listener?.onMarketClick()
            R.id.ll_custom -> listener?.onCustomClick()
        }
        dismiss()
    }

    interface MenuListener {

        fun onManageClick()

        fun onMarketClick()

        fun onCustomClick()
    }
}
