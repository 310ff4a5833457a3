package com.galvonex.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccwy.yzj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared base of the screens this program only navigates to: shows the screen's name and what it
 * was given (its extras).
 */
public class PlainInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        text.setTextColor(getResources().getColor(R.color.old_text_main));
        text.setText(describe());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle(getClass().getSimpleName());
    }

    /** The screen's name and, one per line, each extra as key = value. */
    public String describe() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            sb.append("\n\n").append(getString(R.string.plain_screen_extras));
            List<String> keys = new ArrayList<>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                sb.append('\n').append(key).append(" = ").append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
