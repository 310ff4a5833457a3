/*
 * Exposes five fixed id strings as a Set that is built on first access.
 */
package com.zennoria.meeting.call.helper

object DebugEidSets {

    val debugEidSets: Set<String> by lazy {
        mutableSetOf<String>().apply {
            add("13639248")
            add("1816114")
            add("14504481")
            add("20105117")
            add("50014069")
        }
    }
}
