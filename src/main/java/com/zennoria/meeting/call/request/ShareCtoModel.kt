/*
 * Carries one optional share URL, which stays null when none is given.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

data class ShareCtoModel(
    val shareUrl: String? = null
) : IProguardKeeper
