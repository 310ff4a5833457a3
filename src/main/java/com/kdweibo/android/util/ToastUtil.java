/*
 * Shows short toasts and falls back to the application context when none is given; every method
 * ends in show.
 */
package com.kdweibo.android.util;

import android.content.Context;
import android.widget.Toast;

import com.galvonex.context.AppContextProvider;

/** Short toasts. A null context falls back to the application. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        Context ctx = context != null ? context : AppContextProvider.getAppContext();
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        // Resolved before getString, so a null context still reads the text from the application.
        Context ctx = context != null ? context : AppContextProvider.getAppContext();
        show(ctx, ctx.getString(resId));
    }
}
