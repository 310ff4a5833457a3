/*
 * Sends one older-stack Request synchronously through HttpTransport and records the outcome in the
 * given Response, which it returns. Headers and fields pass through toMap. A JSON request posts
 * getJsonParams as UTF-8 text; the others post URL-encoded form fields. Any failure while
 * building, sending or decoding marks the response failed instead of throwing.
 */
package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.HttpTransport;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends an older-stack request on the calling thread and fills its response.
 */
public class NetClient {

    public static Response execute(Request request, Response response) {
        try {
            Map<String, String> headers = toMap(request.getHeaderParams());
            byte[] body;
            String contentType;
            if (request.isJsonRequest()) {
                JSONObject json = request.getJsonParams();
                // A null JSON object is sent as the empty object "{}".
                body = (json == null ? "{}" : json.toString()).getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=UTF-8";
            } else {
                body = com.galvonex.networksdk.request.Request.encodeParams(toMap(request.getParams()))
                        .getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            String data = HttpTransport.call(true, request.getUrl(), headers, contentType, body);
            // decode runs before setResult. A reply that fails to parse therefore ends with
            // success false and a "parse error" message, though a subclass may have filled some
            // fields by then.
            response.decode(data);
            response.setResult(true, null);
        } catch (NetworkException e) {
            // This catch comes before the general one so the network error's own message is kept.
            response.setResult(false, e.getErrorMessage());
        } catch (Exception e) {
            response.setResult(false, "parse error: " + e);
        }
        return response;
    }

    /**
     * A later duplicate key replaces the earlier value but keeps its position; a null array gives
     * an empty map.
     */
    private static Map<String, String> toMap(Param[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Param p : params) {
                map.put(p.getKey(), p.getValue());
            }
        }
        return map;
    }
}
