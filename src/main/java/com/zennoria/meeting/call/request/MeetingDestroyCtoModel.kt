package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/** Reply of a destroy: the meeting's short-hand (minutes) light app, when it has one. */
class MeetingDestroyCtoModel : IProguardKeeper {
    var shortHandUrl: String? = null
    var shortHandAppId: String? = null
    var shortHandTitle: String? = null
}
