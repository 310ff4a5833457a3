package com.zennoria.meeting.call.ui.share.helper

import androidx.lifecycle.MutableLiveData
import com.galvonex.log.AppLogger
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** Collects the people invited into the meeting, batch by batch, for the attendee list. */
object ShareHelper {
    val invitedData = MutableLiveData<List<MeetingUserStatusModel>>(emptyList())

    fun notifyInvited(persons: List<MeetingUserStatusModel>, startTimeMillis: Long) {
        AppLogger.d("ShareHelper", "notifyInvited ${persons.size} after ${System.currentTimeMillis() - startTimeMillis} ms")
        invitedData.value = invitedData.value.orEmpty() + persons
    }
}
