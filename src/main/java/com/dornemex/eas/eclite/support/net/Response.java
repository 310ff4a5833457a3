package com.dornemex.eas.eclite.support.net;

/**
 * The reply of an older-stack request. Subclasses read the reply's data in decode.
 */
public class Response {

    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    void setResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    /** Reads the reply's data (JSON text, "null" when there is none). */
    protected void decode(String data) throws Exception {
    }
}
