package com.kdweibo.android.domain;

/** A push message handed to the push delegates; its fields come from the push transport. */
public class PushMessage {
}
