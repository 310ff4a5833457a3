/*
 * Builds an attendee's display row by copying photo, name and department from a PersonDetail.
 */
package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.IProguardKeeper

/** One attendee of a meeting with the details shown for them. */
class MeetingUserStatusModel : IProguardKeeper {
    var userId: String = ""
    var personAvatar: String? = null
    var personName: CharSequence? = null
    var departmentName: CharSequence? = null

    companion object {
        @JvmStatic
        fun generate(userId: String, personDetail: PersonDetail) = MeetingUserStatusModel().apply {
            this.userId = userId
            personAvatar = personDetail.photoUrl
            personName = personDetail.name
            departmentName = personDetail.department
        }
    }
}
