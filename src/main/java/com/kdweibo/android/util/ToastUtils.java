/*
 * Static toast helper that hands the context and message straight to ToastUtil.show.
 */
package com.kdweibo.android.util;

import android.content.Context;

/** Second name of {@link ToastUtil}. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
