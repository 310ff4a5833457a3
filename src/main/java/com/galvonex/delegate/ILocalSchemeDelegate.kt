/*
 * Handles a local scheme by host and JSON object within an Activity, returning a Boolean.
 */
package com.galvonex.delegate

import android.app.Activity
import org.json.JSONObject

interface ILocalSchemeDelegate {
    fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean
}
