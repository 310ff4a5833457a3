/*
 * Alpha follows the state: 0.5 while pressed, 1 when released, and 0.4 after
 * setEnableWithAlpha(false).
 */
package com.galvonex.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that dims while pressed, and when disabled through setEnableWithAlpha. */
public class PressAlphaImageView extends ImageView {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.4f;

    public PressAlphaImageView(Context context) {
        super(context);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A disabled view keeps its dimmed alpha, so a press does not undo the 0.4 set by
        // setEnableWithAlpha.
        if (isEnabled()) {
            setAlpha(pressed ? PRESSED_ALPHA : 1f);
        }
    }

    public void setEnableWithAlpha(boolean enabled) {
        setEnabled(enabled);
        // Plain setEnabled leaves alpha as it is; only this method dims or restores the view.
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
