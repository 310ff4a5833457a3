/*
 * Copies a view's current text to the system clipboard as an unlabelled plain-text clip.
 */
package com.galvonex.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

/**
 * Copies a TextView's text to the clipboard.
 */
class TextCopyHelper(private val context: Context?, private val textView: TextView) {

    fun copyText() {
        // Returns without copying when the context is null or the service is not a
        // ClipboardManager.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, textView.text))
    }
}
