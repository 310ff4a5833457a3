package com.galvonex.framework.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens the screen of a route string (see {@link RouteTable}) with the extras given:
 * {@code IntentRouter.build(context, "cloudhub://app/detail").withExtras(bundle).navigate()}.
 * A route started with a callback hands the screen's result back to it; a screen returns its
 * result object under {@link #EXTRA_RESULT} of its result Intent, or the Intent itself is the
 * result.
 */
public class IntentRouter {

    private static final String TAG = "IntentRouter";
    /** The route string the screen was opened under. */
    public static final String EXTRA_ROUTE = "router_route";
    /** Where a screen puts its result object (Serializable) in its result Intent. */
    public static final String EXTRA_RESULT = "route_result";

    private final Context context;
    private final String url;
    private final Bundle extras = new Bundle();

    private IntentRouter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static IntentRouter build(Context context, String url) {
        return new IntentRouter(context, url);
    }

    public static IntentRouter create(Context context, String url) {
        return build(context, url);
    }

    public IntentRouter withExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public IntentRouter withBundle(Bundle bundle) {
        return withExtras(bundle);
    }

    public IntentRouter putBundle(Bundle bundle) {
        return withExtras(bundle);
    }

    /** The Intent of the route: its screen, the route as data, query parameters and extras as extras. */
    public Intent getIntent() {
        Uri uri = Uri.parse(url);
        String className = RouteTable.find(uri.getScheme() + "://" + uri.getHost()
                + (uri.getPath() == null ? "" : uri.getPath()));
        if (className == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.setData(uri);
        intent.putExtra(EXTRA_ROUTE, url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtras(extras);
        return intent;
    }

    /** Opens the screen; false when the route is unknown or its screen can't be started. */
    public boolean navigate() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.w(TAG, "no screen for route " + url);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "screen of route " + url + " not found", e);
            return false;
        }
    }

    /** Opens the screen for a result that is handed to the callback when the screen finishes. */
    public boolean navigate(RouteCallback callback) {
        Intent intent = getIntent();
        if (intent == null || !(context instanceof Activity)) {
            Log.w(TAG, "no screen for route " + url + " from " + context);
            callback.onRouteResult(false, null);
            return false;
        }
        if (callback instanceof RouteResultCallback) {
            ((RouteResultCallback<?>) callback).onRouteStart(intent);
        }
        return RouteResultFragment.start((Activity) context, intent, callback);
    }

    public boolean start(RouteCallback callback) {
        return navigate(callback);
    }

    /** The result object of a finished route: the Intent's {@link #EXTRA_RESULT}, else the Intent. */
    static Object resultOf(Intent data) {
        if (data != null && data.hasExtra(EXTRA_RESULT)) {
            return data.getSerializableExtra(EXTRA_RESULT);
        }
        return data;
    }
}
