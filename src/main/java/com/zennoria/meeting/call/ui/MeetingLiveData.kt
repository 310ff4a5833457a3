package com.zennoria.meeting.call.ui

import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.model.ParticipantState
import com.zennoria.meeting.sdk.basis.StreamStats

/** The observable state of the meeting screen. */
class MeetingLiveData {
    private val keyboard = MutableLiveData<Pair<Int, Int>>()
    private val headset = ThreadMutableLiveData<Int>()
    private val participant = MutableLiveData<ParticipantState>()
    private val volume = ThreadMutableLiveData<Pair<String, Int>>()
    private val debugVisible = ThreadMutableLiveData<Boolean>()
    private val stats = ThreadMutableLiveData<Map<String, StreamStats>>()
    private val statusChanged = ThreadMutableLiveData<Boolean>()
    private val userStatus = ThreadMutableLiveData<MeetingUserStatusModel>()
    private val mikeState = ThreadMutableLiveData<Int>()
    private val speakerState = ThreadMutableLiveData<Int>()
    private val time = ThreadMutableLiveData<String>()

    /** Keyboard height in px (0 when hidden) and the screen height. */
    fun keyboardData() = keyboard

    /** 0: audio through the headset, 1: through the speaker. */
    fun headsetData() = headset
    fun participantData() = participant
    fun volumeData() = volume
    fun debugVisibleData() = debugVisible
    fun statsData() = stats
    fun getStatusChangedData() = statusChanged
    fun getUserStatusData() = userStatus

    /** 1: mike on, 0: muted. */
    fun getMikeStateData() = mikeState

    /** 0: headset plugged in, 1: speaker on, 2: speaker off. */
    fun getSpeakerStateData() = speakerState
    fun getTimeData() = time
}
