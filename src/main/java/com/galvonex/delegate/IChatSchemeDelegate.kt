package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group

/** Handles a link opened from a chat; true when it was handled. */
interface IChatSchemeDelegate {
    fun parseChatScheme(fragmentActivity: FragmentActivity, uri: Uri, group: Group?, memberId: String?): Boolean
}
