/*
 * Routes live-meeting push commands. The full and direct push entry points both pass into parse,
 * which accepts only the "LiveMsg" type and hands the raw JSON string to the
 * MeetingLifeCycleHelper singleton.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.delegate.IDirectPushCmdDelegate
import com.galvonex.delegate.IFullPushCmdDelegate
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import org.json.JSONObject

abstract class AbsPushCmdDelegate : IDirectPushCmdDelegate, IFullPushCmdDelegate {

    private fun parse(type: String, jsonObjectStr: String): Boolean {
        return when (type) {
            "LiveMsg" -> {
                MeetingLifeCycleHelper.getInstance().parsePush(jsonObjectStr)
                true
            }
            else -> false
        }
    }

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return parse(type, jsonObjectStr)
    }

    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        // The JSONObject is serialized back to a string, so parse receives the same form from both
        // paths.
        return parse(type, jsonObject.toString())
    }
}
