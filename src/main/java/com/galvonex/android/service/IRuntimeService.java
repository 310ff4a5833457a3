package com.galvonex.android.service;

/** The "runtime" service: values of the running app that requests carry. */
public interface IRuntimeService {

    String headerSignature();
}
