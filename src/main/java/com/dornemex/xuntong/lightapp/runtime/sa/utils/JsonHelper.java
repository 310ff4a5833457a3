package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson instances: one for general use, one for values put into the light apps' storage
 * (read back by web pages, so HTML characters are not escaped).
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();
    private static final Gson STORAGE_GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getStorageGson() {
        return STORAGE_GSON;
    }
}
