package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

class MeetingUserStatusListModel : IProguardKeeper {
    var list: List<MeetingUserStatusModel> = emptyList()

    @Transient
    var isError = false

    companion object {
        @JvmStatic
        fun createErrorInstance() = MeetingUserStatusListModel().apply { isError = true }
    }
}
