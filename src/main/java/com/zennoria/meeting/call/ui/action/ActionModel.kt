/*
 * Immutable action-sheet row of a text resource, a colour resource and an action code, built only
 * through newColorModel.
 */
package com.zennoria.meeting.call.ui.action

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** One row of a bottom action sheet. */
class ActionModel private constructor(@StringRes val text: Int, @ColorRes val color: Int, val actionType: Int) {
    companion object {
        @JvmStatic
        fun newColorModel(@StringRes text: Int, @ColorRes color: Int, actionType: Int) = ActionModel(text, color, actionType)
    }
}
