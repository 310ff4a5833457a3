package com.galvonex.meeting.common.request;

/** A callback whose reply is plain text. */
public class StringRequest extends BaseListRequest<String> {
}
