package com.kdweibo.android.util;

/** Checks on app ids, addresses and app names. */
public final class AppIdUtil {

    private AppIdUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** An app id that names no app: blank or the text "null". */
    public static boolean isInvalid(String appId) {
        return isBlank(appId) || "null".equalsIgnoreCase(appId.trim());
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8));
    }

    /**
     * Whether a piece of an app name needs a hard line break: wide text (e.g. Chinese) without a
     * space does not wrap by itself in a narrow cell; Latin words and text with a space do.
     */
    public static boolean shouldWrap(String s) {
        if (s == null) {
            return false;
        }
        boolean wide = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            }
            if (c > 0x7f) {
                wide = true;
            }
        }
        return wide;
    }
}
