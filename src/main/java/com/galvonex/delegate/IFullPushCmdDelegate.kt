/*
 * Takes a full push command's type and its payload as a raw JSON string.
 */
package com.galvonex.delegate

interface IFullPushCmdDelegate {
    fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean
}
