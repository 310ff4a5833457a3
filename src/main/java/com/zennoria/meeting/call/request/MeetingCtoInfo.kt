/*
 * Holds meeting call data as one flat set of nullable, mutable properties, so any subset can be
 * filled and the rest stay null. Gson's @SerializedName makes fileBizId read and write under the
 * JSON key "bizId". The nested DeviceState groups camera and mike status.
 */
package com.zennoria.meeting.call.request

import com.google.gson.annotations.SerializedName
import com.galvonex.request.IProguardKeeper

data class MeetingCtoInfo constructor(
    var id: String? = null,
    var ok: Boolean? = null,
    var support: String? = null,
    var cameraStatus: Int? = null,
    var mikeStatus: Int? = null,
    var lastId: String? = null,
    var lastTime: Long? = null,
    var size: Int? = null,
    var inviteeIds: List<String>? = null,
    var muteRing: Boolean? = null,
    var meetingType: Int? = null,
    var providerType: Int? = null,
    var updateTime: Long? = null,
    var uid: String? = null,
    var userIds: List<String>? = null,
    var all: Boolean? = null,
    var state: DeviceState? = null,
    var actions: List<Int>? = null,
    var userId: String? = null,
    var newHostId: String? = null,
    var targetId: String? = null,
    var fileId: String? = null,
    var fileName: String? = null,
    @SerializedName(value = "bizId")
    var fileBizId: String? = null,
    var index: Int? = null,
    var platformType: Int? = null,
    var me: Boolean? = null
) : IProguardKeeper {

    companion object {

        const val ACTION_CANCEL = "cancel"//主动取消
        const val ACTION_TIMEOUT = "no_answer"//超时无人应答

    }

    /**
     * Both statuses are private and have no accessors, so after construction only reflection, such
     * as Gson's field access, can read them.
     */
    class DeviceState(
        private val cameraStatus: Int,
        private val mikeStatus: Int
    ) :
        IProguardKeeper

    /**
     * Properties declared in the class body, from here down, are left out of the generated equals,
     * hashCode, toString and copy, so copy() leaves them null and equality ignores them.
     */
    var groupIds: Collection<String>? = null
    var groupId: String? = null
    var title: String? = null
    var forward: Int? = null
    var action: String? = null
    var msg: String? = null
    var desc: Boolean? = null
    var mode: Int? = null
    var mainUserId: String? = null
    var privacy: Int? = null
    var subtitleSwitch: Int? = null
    var displayConnect: Int? = null
    var muteAction: Int? = null
}
