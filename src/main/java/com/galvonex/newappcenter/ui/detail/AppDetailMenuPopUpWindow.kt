/*
 * Provides a focusable popup menu for the detail screen with a service row and a remove row. A
 * click on either row is forwarded to the MenuActionListener set by the activity, and the popup
 * then closes. The service row is hidden at creation, so only the remove row can be tapped.
 */
package com.galvonex.newappcenter.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import com.galvonex.appcenter.R

class AppDetailMenuPopUpWindow(private val context : Context) : PopupWindow(context),View.OnClickListener {

    private var listener : MenuActionListener? = null

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // With a background set and isOutsideTouchable true, a tap outside the popup dismisses it.
        setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources,R.color.transparent,null))
        val view = LayoutInflater.from(context).inflate(R.layout.m_appcenter_detail_popup, null)
        contentView = view
        view.findViewById<View>(R.id.ll_service).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_remove).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_service).visibility = View.GONE
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ll_service -> {
                listener?.onServiceClick()
            }
            R.id.ll_remove -> {
                listener?.onRemoveClick()
            }
        }
        // The popup closes after any click, even when no listener has been set.
        dismiss()
    }

    interface MenuActionListener{
        fun onServiceClick()
        fun onRemoveClick()
    }

    fun setListener(listener: MenuActionListener){
        this.listener = listener
    }

}
