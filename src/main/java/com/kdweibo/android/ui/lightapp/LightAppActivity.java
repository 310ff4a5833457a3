/*
 * Opens the light-app page with an app name and an address in its intent, and titles the page with
 * that name.
 */
package com.kdweibo.android.ui.lightapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ccwy.yzj.R;
import com.galvonex.framework.router.PlainRouteActivity;

/** The light-app page (not rebuilt here): the app's name as title, and the address and extras it was given. */
public class LightAppActivity extends PlainRouteActivity {

    public static final String EXTRA_APP_NAME = "light_app_name";
    public static final String EXTRA_URL = "light_app_url";

    public static void start(Context context, String appName, String url, Bundle extras) {
        // Extras go in first, so the name and address written after them win over any keys of the
        // same name in extras.
        Intent intent = new Intent(context, LightAppActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an Activity, such as the application, needs a new task to start an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String name = getIntent().getStringExtra(EXTRA_APP_NAME);
        // A missing or empty name falls back to the generic light-app title.
        mTitleBar.setTopTitle(TextUtils.isEmpty(name) ? getString(R.string.shellui_light_app_title) : name);
    }
}
