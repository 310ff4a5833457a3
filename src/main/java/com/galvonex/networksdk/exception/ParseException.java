package com.galvonex.networksdk.exception;

/**
 * A reply whose data a request's parse could not turn into its result.
 */
public class ParseException extends NetworkException {

    public ParseException(Throwable cause) {
        super("parse error: " + cause, cause);
    }
}
