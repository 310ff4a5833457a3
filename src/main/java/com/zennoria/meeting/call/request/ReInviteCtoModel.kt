package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/** The user ids invited again. */
class ReInviteCtoModel : IProguardKeeper {
    var list: List<String> = emptyList()
}
