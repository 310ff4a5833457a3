package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/** The chat group the meeting is shared to. */
class ShareGroupCtoModel : IProguardKeeper {
    var groupId: String? = null
    var groupName: String? = null
}
