package com.galvonex.meeting.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galvonex.common.ui.widget.PressAlphaImageView

/**
 * A round call button: an icon with its label underneath. `android:src` and `android:text` set
 * them from a layout.
 */
class PhoneIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = PressAlphaImageView(context)
    private val label = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (56 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        label.gravity = Gravity.CENTER
        label.setTextColor(Color.WHITE)
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        a.getDrawable(0)?.let { icon.setImageDrawable(it) }
        label.text = a.getText(1)
        a.recycle()
    }

    fun setImageResource(@DrawableRes resId: Int) = icon.setImageResource(resId)

    fun setText(@StringRes resId: Int) = label.setText(resId)

    fun icon(): PressAlphaImageView = icon

}
