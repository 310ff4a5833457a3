package com.galvonex.framework.router;

/**
 * A {@link RouteCallback} that hands the result on typed. onRouteStart gets the Intent the route
 * was started with.
 */
public abstract class RouteResultCallback<T> implements RouteCallback {

    public void onRouteStart(Object intent) {
    }

    public abstract void onResult(boolean isSuccess, T result);

    @Override
    @SuppressWarnings("unchecked")
    public final void onRouteResult(boolean isSuccess, Object result) {
        onResult(isSuccess, (T) result);
    }
}
