package com.kdweibo.android.ui.lightapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.SwipeBackActivity;

/** The light-app page: the app's name as title, its address, and the page at that address. */
public class LightAppActivity extends SwipeBackActivity {

    public static final String EXTRA_APP_NAME = "light_app_name";
    public static final String EXTRA_URL = "light_app_url";

    public static void start(Context context, String appName, String url, Bundle extras) {
        Intent intent = new Intent(context, LightAppActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shellui_light_app);
        initActionBar(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        ((TextView) findViewById(R.id.light_app_address)).setText(url);
        webView = findViewById(R.id.light_app_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String name = getIntent().getStringExtra(EXTRA_APP_NAME);
        mTitleBar.setTopTitle(TextUtils.isEmpty(name) ? getString(R.string.shellui_light_app_title) : name);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
