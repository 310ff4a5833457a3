/*
 * Provides a compound LinearLayout that inflates its own hint row (a text and an arrow) for a list
 * that shows only expandNum items until expanded. Assigning totalNum or isExpand calls refresh,
 * which sets visibility, text and arrow together. expandNum has no setter hook, so it must be
 * assigned before totalNum for the hint to use it.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvonex.appcenter.R

/**
 * 列表样式管理范围，展开View
 *
 * @ClassName: ExpandView
 */
class ExpandView : LinearLayout {

    private lateinit var tvExpandHint: TextView
    private lateinit var ivExpandHint: ImageView
    /**
     * Changing this alone does not redraw the hint; the next totalNum or isExpand assignment picks
     * it up.
     */
    var expandNum: Int = 0//隐藏多余的数量
    private var expanded = false
    var totalNum: Int = 0
        set(value) {
            field = value
            refresh()
        }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Views are inflated directly into this layout, and initView must run before any refresh
        // because refresh uses both lateinit views.
        LayoutInflater.from(context).inflate(R.layout.m_appcenter_layout_view_expand, this)
        initView()
    }

    private fun initView() {
        tvExpandHint = findViewById(R.id.tv_expand_hint)
        ivExpandHint = findViewById(R.id.iv_expand_hint)
    }

    private fun refresh() {
        // With totalNum 8 and expandNum 5 the row is shown, and while collapsed the text is
        // formatted with 8 - 5 = 3 hidden items. With totalNum 5 nothing is hidden and the row is
        // GONE, whatever the expanded state.
        visibility = if (totalNum > expandNum) View.VISIBLE else View.GONE
        ivExpandHint.setImageResource(
            if (expanded) {
                tvExpandHint.setText(R.string.m_appcenter_manage_scope_unexpand)
                R.drawable.vector_arrow_up
            } else {
                tvExpandHint.text =
                    tvExpandHint.context.resources.getString(
                        R.string.m_appcenter_manage_scope_expand,
                        totalNum - expandNum
                    )
                R.drawable.vector_arrow_down
            }
        )
    }

    /**
     * Setting this only changes the label and arrow; showing or hiding the items is left to the caller.
     */
    var isExpand: Boolean
        get() {
        return expanded
    }
        set(expand) {
        // refresh also re-evaluates visibility, so toggling this never shows the row when totalNum
        // does not exceed expandNum.
        this.expanded = expand
        refresh()
    }

}
