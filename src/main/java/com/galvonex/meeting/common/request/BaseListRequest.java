package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.kdweibo.android.util.ToastUtil;
import com.galvonex.foundation.YzjFoundationEnv;

/**
 * Callback of the meeting requests. A failure is shown as a toast unless the callback was built
 * silent or {@link #onInterceptError} takes it.
 */
public class BaseListRequest<T> extends Response.ResponseCallback<T> {
    private final boolean silent;

    public BaseListRequest() {
        this(false);
    }

    public BaseListRequest(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(NetworkException e) {
        if (!silent && !onInterceptError(e)) {
            ToastUtil.show(YzjFoundationEnv.getApp(), e.getErrorMessage());
        }
    }

    public boolean onInterceptError(NetworkException e) {
        return false;
    }
}
