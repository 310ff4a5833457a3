/*
 * Receives the gray parameters as a JSON object; the method returns nothing.
 */
package com.galvonex.delegate

import org.json.JSONObject

interface IGrayParamsDelegate {
    fun parseGrayParams(jsonObject: JSONObject)
}
