package com.zennoria.meeting.call.ui.main

/** Holds the meeting's shared sync helpers. */
class MeetingSyncHolder private constructor() {
    val personSyncHelper = MeetingPersonSyncHelper()

    companion object {
        private val instance = MeetingSyncHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
