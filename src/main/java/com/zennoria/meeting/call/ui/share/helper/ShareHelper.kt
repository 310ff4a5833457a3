package com.zennoria.meeting.call.ui.share.helper

import com.galvonex.log.AppLogger
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** Hears of the people invited into the meeting, batch by batch. */
object ShareHelper {
    fun notifyInvited(persons: List<MeetingUserStatusModel>, startTimeMillis: Long) {
        AppLogger.d("ShareHelper", "notifyInvited ${persons.size} after ${System.currentTimeMillis() - startTimeMillis} ms")
    }
}
