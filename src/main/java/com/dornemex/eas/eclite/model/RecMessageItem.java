package com.dornemex.eas.eclite.model;

/**
 * A received message, as far as the reply index keeps it.
 */
public class RecMessageItem {
    public String msgId;
    public String groupId;
    /** The message this one replies to, and the first message of that reply chain. */
    public String replyMsgId;
    public String replyRootMsgId;
    public String sendTime;
}
