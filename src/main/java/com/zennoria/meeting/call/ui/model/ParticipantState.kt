package com.zennoria.meeting.call.ui.model

/** The participant shown on the live surface: their engine uid, user id and camera/mike state (1 on, 0 off). */
data class ParticipantState(val uid: String, val userId: String?, val cameraStatus: Int, val mikeStatus: Int)
