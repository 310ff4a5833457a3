package com.kdweibo.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.framework.router.IntentRouter;
import com.kdweibo.android.ui.lightapp.LightAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens light apps on the light-app page, and scheme addresses where they lead. */
public class LightAppRouter {

    private static final String TAG = "LightAppRouter";

    /**
     * Opens the light-app page of an app at url; originalUrl is the app's own address, loaded
     * when url is empty. extras go along to the page.
     */
    public static void goToLightApp(Context context, String appId, String appName, String url,
            String originalUrl, Bundle extras) {
        LightAppActivity.start(context, appName, TextUtils.isEmpty(url) ? originalUrl : url, extras);
    }

    /**
     * Opens an address by its scheme: http(s) on the light-app page, {@code xuntong:host?a=b} in
     * the xuntong handler (host and query as JSON), any other (cloudhub://…) through the router.
     * False for an empty address, an unknown route, or a xuntong address without a host or Activity.
     */
    public static boolean parseScheme(Context context, String scheme, Bundle extras) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
            goToLightApp(context, null, null, scheme, scheme, extras);
            return true;
        }
        if (scheme.startsWith("xuntong:")) {
            Uri uri = Uri.parse(scheme.startsWith("xuntong://") ? scheme : scheme.replaceFirst(":", "://"));
            if (!(context instanceof Activity) || uri.getHost() == null) {
                Log.w(TAG, "cannot open " + scheme);
                return false;
            }
            JSONObject json = new JSONObject();
            for (String name : uri.getQueryParameterNames()) {
                try {
                    json.put(name, uri.getQueryParameter(name));
                } catch (JSONException e) {
                    Log.w(TAG, "bad parameter " + name, e);
                }
            }
            // handleScheme answers true only for the schemes a delegate takes; it opens the others
            LightAppNavigator.handleScheme((Activity) context, uri.getHost(), json);
            return true;
        }
        return IntentRouter.build(context, scheme).withExtras(extras).navigate();
    }
}
