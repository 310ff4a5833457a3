/*
 * A vertical LinearLayout that inflates a layout with a text field and a copy button. setWebHook
 * puts a string into the text, and tapping the button copies whatever the text currently shows to
 * the clipboard and then shows a toast. Every constructor goes through init, so the child views
 * exist before setWebHook can be called.
 */
package com.galvonex.robot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ccwy.yzj.R;
import com.kdweibo.android.util.ResourceUtils;
import com.kdweibo.android.util.ToastUtil;

public class WebHookView extends LinearLayout {

    private TextView webHookText;

    public WebHookView(Context context) {
        super(context);
        init(context, null);
    }

    public WebHookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WebHookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebHookView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflates with this view as the parent, so findViewById below finds the inflated children
     * directly on this layout.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.ly_group_robot_wh, this);
        webHookText = findViewById(R.id.act_group_robot_done_wh);


        findViewById(R.id.act_group_robot_done_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at click time rather than a stored copy, so the latest value
                // given to setWebHook is what gets copied.
                ResourceUtils.copyToClipboard(getContext(), webHookText.getText().toString());
                ToastUtil.showToast(getContext(), R.string.group_robot_done_copy_success);
            }
        });
    }

    public void setWebHook(String webHook) {
        webHookText.setText(webHook);
    }
}
