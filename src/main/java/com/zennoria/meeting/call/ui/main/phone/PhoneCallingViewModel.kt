/*
 * Keeps the caller shown for an incoming phone meeting and carries out the answer. setCalling
 * builds a Calling from the meeting model and a person lookup of its creator. reject exits through
 * the screen's MeetingViewModel. accept joins the room by id and, on success, enters the returned
 * meeting and posts true to callingFinished for observers.
 */
package com.zennoria.meeting.call.ui.main.phone

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.android.service.base.ServiceManager
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.service.IPersonService
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * An incoming phone meeting: who calls, and the answer. Accepting joins the room; rejecting
 * declines it.
 */
class PhoneCallingViewModel : ViewModel() {
    class Calling(val avatar: String?, val name: CharSequence?, val department: CharSequence?, val title: CharSequence?)

    private var calling: Calling? = null
    private val callingFinished = ThreadMutableLiveData<Boolean>()

    fun setCalling(model: MeetingCtoModel) {
        // With no creator id no lookup is made and every field but the title is null; if the
        // lookup returns nothing, the name falls back to the raw creator id.
        val caller = model.creatorUserId?.let {
            (ServiceManager.getInstance().getService("person") as IPersonService).executeDetail(it, true)
        }
        calling = Calling(caller?.photoUrl, caller?.name ?: model.creatorUserId, caller?.department, model.title)
    }

    fun currentCalling() = calling

    fun callingFinishedData() = callingFinished

    fun reject(activity: FragmentActivity) {
        MeetingViewModel.get(activity).exit(false, false, REASON_REJECT)
    }

    fun accept(activity: FragmentActivity) {
        val meeting = MeetingViewModel.get(activity)
        RoomRequest.joinRoom(meeting.meetingCtoModel.roomId, object : BaseListRequest<MeetingCtoModel>() {
            override fun onSuccess(t: MeetingCtoModel) {
                // The meeting is entered with the model the server returned, not the pushed one.
                // Only onSuccess is overridden here, so callingFinished is posted only after a
                // successful join.
                meeting.enter(t, false)
                callingFinished.value = true
            }
        })
    }

    companion object {
        const val REASON_REJECT = "reject"

        @JvmStatic
        fun get(activity: FragmentActivity): PhoneCallingViewModel = ViewModelProvider(activity).get(PhoneCallingViewModel::class.java)
    }
}
