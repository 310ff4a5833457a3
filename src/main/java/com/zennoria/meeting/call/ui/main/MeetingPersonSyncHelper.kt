package com.zennoria.meeting.call.ui.main

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.service.IPersonService
import java.util.concurrent.ConcurrentHashMap

/** Person details of meeting members, fetched once each (blocking: call off the main thread). */
class MeetingPersonSyncHelper {
    private val cache = ConcurrentHashMap<String, PersonDetail>()

    fun getPersonDetail(userId: String): PersonDetail? = cache[userId]
        ?: (ServiceManager.getInstance().getService("person") as IPersonService).executeDetail(userId, false)
            ?.also { cache[userId] = it }
}
