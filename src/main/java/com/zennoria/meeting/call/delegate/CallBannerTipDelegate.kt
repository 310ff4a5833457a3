/*
 * Builds the meeting banner tip from the current room list. Each room gets its creator's person
 * detail and is wrapped as a list item, and the first room also becomes the banner item. A null
 * list gives BannerTip.errorInstance(), while an empty list gives a tip with no banner item and no
 * entries.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.android.service.base.ServiceManager
import com.galvonex.meeting.common.init.BannerTip
import com.galvonex.meeting.common.init.IMeetingBannerTipDelegate
import com.galvonex.meeting.common.list.AbsMeetingItem
import com.galvonex.service.IPersonService
import com.zennoria.meeting.call.request.RoomModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.unify.CallBannerItem
import com.zennoria.meeting.call.unify.NewMeetingItem

class CallBannerTipDelegate : IMeetingBannerTipDelegate {

    /**
     * The non-null cast makes construction fail if the "person" lookup does not return an
     * IPersonService.
     */
    private val iPersonService: IPersonService = ServiceManager.getInstance().getService("person") as IPersonService

    override fun parseBannerTip(): BannerTip {
        val rooms: List<RoomModel>? = RoomRequest.roomListRequest().result
        rooms?.run {
            val meetingItems = mutableListOf<AbsMeetingItem>()
            forEach {
                // personDetail is set on the room model itself, so the first room's detail is
                // already filled when it is wrapped as the banner item.
                it.personDetail = iPersonService.executeDetail(it.creatorUserId, false)
                meetingItems.add(NewMeetingItem(it))
            }
            val bannerItem = firstOrNull()?.run {
                CallBannerItem(this)
            }

            return BannerTip(bannerItem, meetingItems)
        }
        return BannerTip.errorInstance()
    }

    override fun getBannerTag(): String {
        // Yields "CallBannerTipDelegate".
        return CallBannerTipDelegate::class.java.simpleName
    }
}
