package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.RoomModel

/** The room shown as the home meeting banner. */
class CallBannerItem(room: RoomModel) : NewMeetingItem(room)
