package com.galvonex.framework.router;

/**
 * Told how a route that was started for a result ended: isSuccess is true when the screen
 * finished with RESULT_OK; result is what it handed back (see {@link IntentRouter#EXTRA_RESULT}).
 */
public interface RouteCallback {
    void onRouteResult(boolean isSuccess, Object result);
}
