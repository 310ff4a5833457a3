package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout

/**
 * Holds the surface a participant's video is drawn on; close() takes it away.
 */
class VideoViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var surfaceView: SurfaceView? = null

    /** The surface, made on first use; [onTop] draws it over other video surfaces. */
    fun getSurfaceView(onTop: Boolean): SurfaceView = surfaceView ?: SurfaceView(context).also {
        it.setZOrderMediaOverlay(onTop)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView = it
    }

    fun close() {
        surfaceView?.let { removeView(it) }
        surfaceView = null
    }
}
