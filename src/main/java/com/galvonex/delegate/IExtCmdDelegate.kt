/*
 * Takes a command string, a Long named urls and a JSON object; returns a Boolean.
 */
package com.galvonex.delegate

import org.json.JSONObject

interface IExtCmdDelegate {
    fun parseExtCmd(cmd: String, urls: Long, jsonObject: JSONObject): Boolean
}
