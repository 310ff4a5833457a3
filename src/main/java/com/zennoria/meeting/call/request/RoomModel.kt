package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.IProguardKeeper

/** A row of the user's room list. */
class RoomModel : IProguardKeeper {
    var id: String = ""
    var title: String? = null
    var creatorUserId: String = ""

    @Transient
    var personDetail: PersonDetail? = null
}
