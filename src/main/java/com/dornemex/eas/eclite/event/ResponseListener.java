package com.dornemex.eas.eclite.event;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * Hears the responses of one type that ListenerRegistry hands out.
 */
public interface ResponseListener {
    int getType();

    void onResponse(Response response);
}
