package com.dornemex.eas.eclite.event;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners waiting for background responses, by response type. Dispatch happens on the thread of
 * the caller (the main thread for GroupSyncManager).
 */
public class ListenerRegistry {

    private static final List<ResponseListener> LISTENERS = new ArrayList<>();

    public static synchronized void register(ResponseListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregister(ResponseListener listener) {
        LISTENERS.remove(listener);
    }

    /** Hands the response to every listener of its type; a listener may unregister itself meanwhile. */
    public static void dispatch(int type, Response response) {
        List<ResponseListener> listeners;
        synchronized (ListenerRegistry.class) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (ResponseListener listener : listeners) {
            if (listener.getType() == type) {
                listener.onResponse(response);
            }
        }
    }
}
