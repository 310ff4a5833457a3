/*
 * When the params callback fires, it stores the "meetingSubtitles" key through the inherited
 * saveIntCompanyPrefs.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.delegate.SampleGrayParamsDelegate

class CallMeetingGrayParamsDelegate : SampleGrayParamsDelegate() {
    override fun onParamsCallback() {
        saveIntCompanyPrefs("meetingSubtitles")
    }
}
