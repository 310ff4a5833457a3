package com.galvonex.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccwy.yzj.R;

/**
 * A dialog with a title, a message and up to two buttons (left: cancel, right: confirm). A tap
 * on a button calls its listener and closes the dialog.
 */
public class MyDialogBase extends Dialog {

    /** Called with the button that was tapped. */
    public interface OnButtonClickListener {
        void onBtnClick(View btn);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public MyDialogBase(Activity activity) {
        super(activity, R.style.ShellUiDialog);
        setContentView(R.layout.shellui_dialog);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        leftButton = findViewById(R.id.dialog_btn_left);
        rightButton = findViewById(R.id.dialog_btn_right);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** The left button; without a text it is hidden. */
    public void setLeftButton(String text, OnButtonClickListener listener) {
        bindButton(leftButton, text, listener);
    }

    /** The right button; without a text it is hidden. */
    public void setRightButton(String text, OnButtonClickListener listener) {
        bindButton(rightButton, text, listener);
    }

    private void bindButton(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBtnClick(v);
                }
            }
        });
    }
}
