package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.Me
import com.galvonex.request.IProguardKeeper
import com.google.gson.annotations.SerializedName

/**
 * A meeting room as the server returns it from create and join.
 */
class MeetingCtoModel : IProguardKeeper {
    @SerializedName("id")
    var roomId: String = ""
    var title: String? = null
    var meetingType: Int = TYPE_AUDIO
    var creatorUserId: String? = null
    var hostUserId: String? = null
    var userIds: List<String>? = null
    var sdk: Sdk = Sdk()

    val isHost: Boolean get() = hostUserId == Me.get().id
    val isCreator: Boolean get() = creatorUserId == Me.get().id
    val isPhoneMeeting: Boolean get() = meetingType == TYPE_PHONE
    val isLiveMeeting: Boolean get() = meetingType == TYPE_LIVE

    /** The media engine's side of the room. */
    class Sdk : IProguardKeeper {
        var providerRoomId: String = ""
        var uid: String = ""
    }

    companion object {
        const val TYPE_AUDIO = 1
        const val TYPE_LIVE = 2
        const val TYPE_PHONE = 3

        @JvmStatic
        fun isSupportType(type: Int) = type in TYPE_AUDIO..TYPE_PHONE

        /** Phone meetings ring the invitees like a call. */
        @JvmStatic
        fun isAudioCommunication(meetingType: Int) = meetingType == TYPE_PHONE
    }
}
