/*
 * createErrorInstance builds a reply marked as failed; Gson ignores the transient flag.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

class MeetingUserStatusListModel : IProguardKeeper {
    @Transient
    var isError = false

    companion object {
        @JvmStatic
        fun createErrorInstance() = MeetingUserStatusListModel().apply { isError = true }
    }
}
