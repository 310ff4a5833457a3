/*
 * Forwards both dp methods to DensityUtil.dip2px, which rounds dp times density; a null context
 * uses the application.
 */
package com.kdweibo.android.util;

import android.content.Context;

/** Second name of {@link DensityUtil}. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
