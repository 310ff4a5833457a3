package com.galvonex.framework.router;

import android.os.Bundle;
import android.widget.TextView;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen of a route this program only navigates to (sign-in, the file guide, …), and the base
 * of the plain screens opened by class: it shows the route (or the screen's name) and the extras
 * it was opened with.
 */
public class PlainRouteActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shellui_plain_page);
        initActionBar(this);
        String route = getIntent().getStringExtra(IntentRouter.EXTRA_ROUTE);
        if (route == null && getIntent().getData() != null) {
            route = getIntent().getData().toString();
        }
        StringBuilder text = new StringBuilder(route != null
                ? getString(R.string.shellui_route_text, route) : getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            List<String> keys = new ArrayList<>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!IntentRouter.EXTRA_ROUTE.equals(key)) {
                    text.append('\n').append(key).append(" = ").append(extras.get(key));
                }
            }
        }
        ((TextView) findViewById(R.id.plain_page_text)).setText(text);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String title = getIntent().getData() != null ? getIntent().getData().getHost() : null;
        mTitleBar.setTopTitle(title != null ? title : getClass().getSimpleName());
    }
}
