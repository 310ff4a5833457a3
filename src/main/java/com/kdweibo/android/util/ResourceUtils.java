/*
 * Reads strings through the application context, so callers need no Context; copyToClipboard and
 * openInBrowser use the caller's context instead.
 */
package com.kdweibo.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvonex.context.AppContextProvider;

/** Strings of the app's resources, the clipboard and the outside browser. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppContextProvider.getAppContext().getString(resId);
    }

    /**
     * formatArgs fill the string's placeholders as String.format does.
     */
    public static String getString(int resId, Object... formatArgs) {
        return AppContextProvider.getAppContext().getString(resId, formatArgs);
    }

    /** Formats the string resId with the strings of argResIds as its arguments. */
    public static String formatString(int resId, int[] argResIds) {
        // Each argument id is read as a string first. For example, argResIds {a, b} gives the
        // format string's %1$s and %2$s the texts of a and b. An empty array formats with no
        // arguments.
        Object[] args = new Object[argResIds.length];
        for (int i = 0; i < argResIds.length; i++) {
            args[i] = getString(argResIds[i]);
        }
        return getString(resId, args);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without an Activity, for example with the application context, the browser must start in
        // a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
