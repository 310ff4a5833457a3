/*
 * Builds its view in code with no layout: a white vertical LinearLayout filled with fixed-height,
 * centred TextView rows through the local row helper. The action rows come first and the grey
 * cancel row is always last. The window is pinned to the bottom in onStart.
 */
package com.zennoria.meeting.call.ui.action

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zennoria.meeting.call.R

/**
 * A bottom sheet listing [createActions] and a cancel row; tapping an action closes the sheet and
 * hands the action to [onActionClicked].
 */
abstract class SingleActionBottomDialogFragment : DialogFragment() {

    abstract fun createActions(): List<ActionModel>

    abstract fun onActionClicked(actionModel: ActionModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Row height is 52 dp converted to pixels, for example 52 × 3.0 density = 156 px; toInt
        // drops any fraction.
        val rowHeight = (52 * resources.displayMetrics.density).toInt()
        fun row(text: Int, color: Int, click: () -> Unit) = TextView(context).apply {
            gravity = Gravity.CENTER
            setText(text)
            setTextColor(color)
            textSize = 16f
            setOnClickListener { click() }
            list.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
        // createActions is called each time the view is created, so the rows follow its list at
        // that moment; an empty list leaves only the cancel row.
        createActions().forEach { action ->
            row(action.text, ContextCompat.getColor(context, action.color)) {
                // dismiss is called before onActionClicked, so the handler runs with the dialog
                // already closing.
                dismiss()
                onActionClicked(action)
            }
        }
        row(R.string.meeting_cancel, 0xFF5A6570.toInt()) { dismiss() }
        return list
    }

    override fun onStart() {
        super.onStart()
        // Gravity is set in onStart because the dialog's window exists by then; a null dialog or
        // window skips the call.
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
}
