package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/** count: groups that may still be linked (query) or that were linked (link); list: group ids not linked. */
class RelateGroupCtoModel : IProguardKeeper {
    var count: Int = 0
    var list: List<String>? = null
}
