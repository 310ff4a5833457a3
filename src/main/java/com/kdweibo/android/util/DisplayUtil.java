/*
 * Forwards dip2px to DensityUtil, which rounds dp times the screen density.
 */
package com.kdweibo.android.util;

import android.content.Context;

/** Third name of {@link DensityUtil}. */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
