package com.kdweibo.android.util;

import android.content.Context;

import com.galvonex.context.AppContextProvider;

/** dp to pixel conversion. A null context falls back to the application. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        Context ctx = context != null ? context : AppContextProvider.getAppContext();
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }
}
