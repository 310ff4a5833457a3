package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/** The room the signed-in user is currently invited to or in. */
class RoomStatusModel : IProguardKeeper {
    var id: String? = null
    var meetingType: Int = 0
    var creatorUserId: String? = null
}
