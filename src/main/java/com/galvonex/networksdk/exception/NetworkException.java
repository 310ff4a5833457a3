package com.galvonex.networksdk.exception;

/**
 * A request that did not succeed: the server answered success:false (its "error" text is the
 * message), the connection failed, or the reply could not be read.
 */
public class NetworkException extends Exception {

    public NetworkException(String errorMessage) {
        super(errorMessage);
    }

    public NetworkException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
