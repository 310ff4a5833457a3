/*
 * Adapts a RoomModel to the list item contract; the title falls back from room title to creator
 * name to creator id.
 */
package com.zennoria.meeting.call.unify

import com.galvonex.meeting.common.list.AbsMeetingItem
import com.zennoria.meeting.call.request.RoomModel

/** A room of the home meeting list. */
open class NewMeetingItem(val room: RoomModel) : AbsMeetingItem() {
    override fun getId(): String = room.id

    override fun getTitle(): CharSequence = room.title ?: room.personDetail?.name ?: room.creatorUserId
}
