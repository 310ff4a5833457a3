package com.galvonex.meeting.common.request;

/** A callback whose reply is not read. */
public class RequestCallback extends BaseListRequest<Object> {
    public RequestCallback(boolean silent) {
        super(silent);
    }
}
