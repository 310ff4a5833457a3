/*
 * Adapts a no-argument ClickListener to a view's OnClickListener. bindClick is the same call under
 * another name, and each call replaces the view's previous listener.
 */
package com.galvonex.utils;

import android.view.View;

public final class ClickUtils {

    public interface ClickListener {
        void onClick();
    }

    private ClickUtils() {
    }

    public static void setClickListener(View view, ClickListener listener) {
        view.setOnClickListener(v -> listener.onClick());
    }

    public static void bindClick(View view, ClickListener listener) {
        setClickListener(view, listener);
    }
}
