package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import java.nio.charset.StandardCharsets;

/**
 * A POST whose body is the JSON text of getPureJSON.
 */
public abstract class PureJSONRequest<T> extends Request<T> {

    public PureJSONRequest(String url, Response.ResponseCallback<T> listener) {
        super(Method.POST, url, listener);
    }

    public abstract String getPureJSON();

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        String json = getPureJSON();
        return (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
    }
}
