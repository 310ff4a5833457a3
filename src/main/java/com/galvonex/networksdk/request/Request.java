package com.galvonex.networksdk.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the server. The form kind sends getParams as form fields; both kinds send
 * getHeaders. The server's reply data reaches parse as text.
 */
public abstract class Request<T> {

    /** Method numbers as the callers pass them. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ResponseCallback<T> listener;

    public Request(int method, String url, Response.ResponseCallback<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Response.ResponseCallback<T> getListener() {
        return listener;
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form fields, URL-encoded. */
    public byte[] getBody() {
        return encodeParams(getParams()).getBytes(StandardCharsets.UTF_8);
    }

    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public abstract T parse(String result) throws ParseException;
}
