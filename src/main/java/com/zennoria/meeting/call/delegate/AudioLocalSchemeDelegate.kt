/*
 * Handles the local-scheme host "createvoicemeeting" by starting an audio call from the JSON
 * payload, and returns false for any other host.
 */
package com.zennoria.meeting.call.delegate

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.ILocalSchemeDelegate
import com.zennoria.meeting.call.unify.AudioCallScheme
import org.json.JSONObject

class AudioLocalSchemeDelegate : ILocalSchemeDelegate {
    override fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean {
        return when (host) {
            "createvoicemeeting" -> {
                // The caller's Activity must be a FragmentActivity; any other Activity throws
                // ClassCastException here.
                AudioCallScheme().createFromLocalScheme(activity as FragmentActivity, jsonObject)
                true
            }
            else -> {
                false
            }
        }
    }
}
