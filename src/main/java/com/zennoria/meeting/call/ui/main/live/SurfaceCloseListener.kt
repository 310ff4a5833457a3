/*
 * Click listener that forwards each tap straight to the given MeetingViewModel's onSurfaceClick
 * method.
 */
package com.zennoria.meeting.call.ui.main.live

import com.galvonex.utils.ClickUtils
import com.zennoria.meeting.call.ui.MeetingViewModel

internal class SurfaceCloseListener(private val model: MeetingViewModel) : ClickUtils.ClickListener {
    override fun onClick() {
        model.onSurfaceClick()
    }
}
