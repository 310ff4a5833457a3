package com.galvonex.android.service.base;

import android.content.Context;

/** Provides the service registered under getServiceName(). */
public interface IYzjProvider<T> {

    void applyOptions(Context context);

    String getServiceName();

    T newService(Context context);
}
