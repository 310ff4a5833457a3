package com.zennoria.meeting.call.delegate

/** Registered for the full push path. */
class CallFullPushCmdDelegate : AbsPushCmdDelegate()

/** Registered for the direct push path. */
class CallDirectPushCmdDelegate : AbsPushCmdDelegate()
