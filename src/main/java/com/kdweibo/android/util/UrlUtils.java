package com.kdweibo.android.util;

/**
 * Server addresses. The base address is a setting: {@link #setBaseUrl}, else the system property
 * "yzj.server.url", else this machine's loopback on port 8765.
 */
public class UrlUtils {

    public static final String PROPERTY_BASE_URL = "yzj.server.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765";

    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The base address joined with a path; "a/b" and "/a/b" give the same address. */
    public static String buildUrl(String path) {
        return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
    }
}
