/*
 * Two Boolean methods take a PushMessage: one acts on it, the other parses it.
 */
package com.galvonex.delegate

import com.kdweibo.android.domain.PushMessage

interface IPushDelegate {
    fun actionPush(pushMessage: PushMessage): Boolean
    fun parsePush(pushMessage: PushMessage): Boolean
}
