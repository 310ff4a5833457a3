package com.dornemex.eas.eclite.support.net;

import com.kdweibo.android.util.UrlUtils;

import org.json.JSONObject;

/**
 * A request of the older stack, sent by {@link NetClient#execute}. A JSON request posts
 * getJsonParams as its body, the others post getParams as form fields; both send getHeaderParams.
 */
public abstract class Request {

    private String url;

    public Param[] getParams() {
        return null;
    }

    public JSONObject getJsonParams() throws Exception {
        return null;
    }

    public Param[] getHeaderParams() {
        return null;
    }

    public boolean isJsonRequest() {
        return false;
    }

    /** Sets the address with {@link #setUrl}. */
    public abstract void initUrl();

    /**
     * Picks the server by hostType (every host type is served from the base address setting of
     * {@link UrlUtils}) and joins the path to it.
     */
    public void setUrl(int hostType, String path) {
        this.url = UrlUtils.buildUrl(path);
    }

    public String getUrl() {
        if (url == null) {
            initUrl();
        }
        return url;
    }
}
