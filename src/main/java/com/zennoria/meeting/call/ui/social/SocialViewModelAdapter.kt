/*
 * Runs the meeting room's social actions: linking groups, sending reminders, re-inviting, fetching
 * share data and choosing the invite dialog type. Each request method reads the room id from the
 * meeting model, issues a RoomRequest and reports back only through live data. Toast text goes to
 * the shared toast live data, and structured results go to this adapter's own live data. Group
 * linking is a two-step chain: a quota query sets the picker limit, and the picker's selection is
 * then sent to be linked. Invited persons are resolved off the main thread and handed to
 * ShareHelper in batches.
 */
package com.zennoria.meeting.call.ui.social

import android.annotation.SuppressLint
import android.app.Activity
import com.kdweibo.android.util.ResourceUtils
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.context.AppContextProvider
import com.galvonex.log.AppLogger
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.ReInviteCtoModel
import com.zennoria.meeting.call.request.RelateGroupCtoModel
import com.zennoria.meeting.call.request.RoomRequest
import com.zennoria.meeting.call.request.ShareCtoModel
import com.zennoria.meeting.call.request.ShareGroupCtoModel
import com.zennoria.meeting.call.ui.main.MeetingPersonSyncHelper
import com.zennoria.meeting.call.ui.main.MeetingSyncHolder
import com.zennoria.meeting.call.ui.share.helper.ShareHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SocialViewModelAdapter(
        private val meetingCtoModel: MeetingCtoModel,
        private val toastLiveData: ThreadMutableLiveData<String>
) {

    private val tag = "SocialViewModelAdapter"

    /**
     * Taken from the singleton holder on first use, which happens on an io thread inside
     * addInvitedPersons.
     */
    private val meetingPersonSyncHelper: MeetingPersonSyncHelper by lazy {
        MeetingSyncHolder.getInstance().personSyncHelper
    }

    /**
     * Carries the success count and the selected entries whose ids came back in the link response.
     */
    val relateGroupLiveData = ThreadMutableLiveData<RelateGroupResult>()
    val shareGroupLiveData = ThreadMutableLiveData<ShareGroupCtoModel>()

    /**
     * Written only by updateInviteType.
     */
    val inviteDialogTypeLiveData = ThreadMutableLiveData<InviteDialogType>()

    /**
     * Queries the remaining link quota. A count of zero or less shows a toast and stops; otherwise
     * the picker limit is the count capped at 10, so 25 gives 10 and 4 gives 4.
     */
    fun relateGroups(activity: Activity) {
        val roomId = meetingCtoModel.roomId
        RoomRequest.queryRelateGroups(roomId, object : BaseListRequest<RelateGroupCtoModel>() {
            override fun onSuccess(relateGroupCtoModel: RelateGroupCtoModel) {
                super.onSuccess(relateGroupCtoModel)
                val count = relateGroupCtoModel.count
                if (count <= 0) {
                    toastLiveData.value = ResourceUtils.getString(R.string.meeting_toast_relate_over)
                    return
                }
                selectRelateGroup(activity, count.coerceAtMost(10))
            }

            // On failure the group picker still opens with the default limit of 10
            override fun onError(exception: NetworkException) {
                super.onError(exception)
                selectRelateGroup(activity, 10)
            }

            // Always reports the error as intercepted by this request.
            override fun onInterceptError(e: NetworkException): Boolean {
                return true
            }
        })
    }

    private fun selectRelateGroup(activity: Activity, maxSelectCount: Int) {
        // The selector service is looked up under the "selector" key.
        val selectorService = ServiceLocator.getInstance().getService<ISelectorService>("selector")
        selectorService.selectGroup(activity, maxSelectCount) {
            AppLogger.d(tag, "onSuccess: ${it.size}")
            // An empty selection sends no link request.
            if (it.isEmpty()) return@selectGroup
            // Keyed by id so that ids in the response can be mapped back to the picked entries. A
            // later entry with a duplicate id replaces an earlier one, so only distinct ids are
            // sent.
            val personMap = it.associateBy { it.id }
            val roomId = meetingCtoModel.roomId
            RoomRequest.relateGroup(roomId, personMap.keys, object : BaseListRequest<RelateGroupCtoModel>() {
                override fun onSuccess(relateGroupCtoModel: RelateGroupCtoModel) {
                    super.onSuccess(relateGroupCtoModel)
                    // A non-positive count reports zero successes with every selected entry
                    // listed.
                    if (relateGroupCtoModel.count <= 0) {
                        relateGroupLiveData.value = RelateGroupResult(0, it)
                        return
                    }
                    // With no ids listed, only a success toast with the count is shown. Otherwise
                    // each listed id is mapped back to its picked entry and unknown ids are
                    // dropped, so a list of [b, z] with picks a and b yields [b].
                    if (relateGroupCtoModel.list.isNullOrEmpty()) {
                        toastLiveData.value = ResourceUtils.getString(R.string.meeting_link_success, relateGroupCtoModel.count)
                    } else {
                        relateGroupLiveData.value = RelateGroupResult(relateGroupCtoModel.count, relateGroupCtoModel.list!!.mapNotNull { personMap[it] }.toMutableList())
                    }
                }
            })
        }
    }

    fun sendPhoneTip() {
        val roomId = meetingCtoModel.roomId
        // Toasts only on success; failures are left to StringRequest's default handling.
        RoomRequest.sendPhoneTip(roomId, object : StringRequest() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                toastLiveData.value = ResourceUtils.getString(R.string.meeting_toast_phone_tip)
            }
        })
    }

    fun sendMsgTip() {
        val roomId = meetingCtoModel.roomId
        // Toasts only on success; failures are left to StringRequest's default handling.
        RoomRequest.sendMsgTip(roomId, object : StringRequest() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                toastLiveData.value = ResourceUtils.getString(R.string.meeting_toast_msg_tip)
            }
        })
    }

    fun reInvite() {
        val roomId = meetingCtoModel.roomId
        RoomRequest.reInvite(roomId, object : BaseListRequest<ReInviteCtoModel>() {
            override fun onSuccess(reInviteCtoModel: ReInviteCtoModel) {
                super.onSuccess(reInviteCtoModel)
                // Only a non-empty id list is passed on to build invited persons.
                if (reInviteCtoModel.list.isNotEmpty()) {
                    addInvitedPersons(reInviteCtoModel.list)
                }
            }
        })
    }

    fun fetchShareGroup() {
        val roomId = meetingCtoModel.roomId
        RoomRequest.queryShareGroup(roomId, object : BaseListRequest<ShareGroupCtoModel>() {
            override fun onSuccess(shareGroupCtoModel: ShareGroupCtoModel) {
                super.onSuccess(shareGroupCtoModel)
                shareGroupLiveData.value = shareGroupCtoModel
            }
        })
    }

    fun copyShareLink() {
        val roomId = meetingCtoModel.roomId
        RoomRequest.queryShareLink(roomId, object : BaseListRequest<ShareCtoModel>() {
            // A null model or a missing URL means nothing is copied and no toast is shown.
            override fun onSuccess(shareCtoModel: ShareCtoModel?) {
                super.onSuccess(shareCtoModel)
                shareCtoModel?.shareUrl?.let {
                    ResourceUtils.copyToClipboard(AppContextProvider.getAppContext(), it)
                    toastLiveData.value = ResourceUtils.getString(R.string.meeting_toast_copy_link_success)
                }
            }
        })
    }

    /**
     * The returned subscription is not kept, so the work runs until it completes.
     */
    @SuppressLint("CheckResult")
    fun addInvitedPersons(inviteeIds: List<String>) {
        // Captured before any lookup and passed unchanged with every batch.
        val justNotifyStartTime = System.currentTimeMillis()
        Observable.create<ArrayList<MeetingUserStatusModel>> {
            AppLogger.d(tag, "justAddInvited observable ${Thread.currentThread().name}")
            val invited = ArrayList<MeetingUserStatusModel>()
            var isFirstEmit = false
            for (id in inviteeIds) {
                // Ids that have no person detail are skipped and do not count toward the batch
                // size.
                val personDetail = meetingPersonSyncHelper.getPersonDetail(id) ?: continue
                val invitedPerson = MeetingUserStatusModel.generate(id, personDetail)
                invited.add(invitedPerson)
                // Emit the first 30 early, the rest together at the end
                if (invited.size == 30 && !isFirstEmit) {
                    // A copy is emitted so that clearing the list does not change it. For example,
                    // 75 resolved ids give a batch of 30 and then one of 45, while 20 give a
                    // single batch of 20.
                    it.onNext(ArrayList(invited))
                    invited.clear()
                    isFirstEmit = true
                }
            }
            if (invited.isNotEmpty()) it.onNext(ArrayList(invited))
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppLogger.d(tag, "justAddInvited subscribe ${Thread.currentThread().name} and size is ${it.size}")
                    ShareHelper.notifyInvited(it, justNotifyStartTime)
                }
    }

    fun updateInviteType(isOnline: Boolean = true) {
        // A live meeting always yields LIVE; isOnline only decides the type for other meetings.
        inviteDialogTypeLiveData.value = if (meetingCtoModel.isLiveMeeting) {
            InviteDialogType.LIVE
        } else {
            if (isOnline) {
                InviteDialogType.NO_LIVE_ONLINE
            } else {
                InviteDialogType.NO_LIVE_OFFLINE
            }
        }
    }

    interface Provider {
        fun create(): SocialViewModelAdapter
    }

    enum class InviteDialogType {
        LIVE, NO_LIVE_ONLINE, NO_LIVE_OFFLINE
    }
}
