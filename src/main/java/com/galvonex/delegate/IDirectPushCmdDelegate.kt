/*
 * One method takes a direct push command's type and JSON object and returns a Boolean.
 */
package com.galvonex.delegate

import org.json.JSONObject

interface IDirectPushCmdDelegate {
    fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean
}
