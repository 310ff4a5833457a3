package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.IProguardKeeper

/** A row of the user's room list. */
class RoomModel : IProguardKeeper {
    var id: String = ""
    var title: String? = null
    var meetingType: Int = 0
    var creatorUserId: String = ""
    var userIds: List<String>? = null
    var createTime: Long = 0

    @Transient
    var personDetail: PersonDetail? = null
}
