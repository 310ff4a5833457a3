package com.kdweibo.android.network.exception;

/**
 * A failure of a background task run by {@link com.kdweibo.android.network.TaskManager}.
 */
public class AbsException extends Exception {

    public AbsException(Throwable cause) {
        super(cause);
    }
}
