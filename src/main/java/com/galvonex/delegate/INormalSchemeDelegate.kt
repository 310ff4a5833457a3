/*
 * Handles a normal scheme Uri within a FragmentActivity and returns a Boolean.
 */
package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface INormalSchemeDelegate {
    fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean
}
