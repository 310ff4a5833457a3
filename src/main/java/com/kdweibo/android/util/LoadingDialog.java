/*
 * Keeps at most one non-cancelable loading dialog in a shared instance. showLoading and its
 * aliases dismiss any current dialog first, then build a fresh one over the given Activity.
 * dismissLoading and dismiss drop it.
 */
package com.kdweibo.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.ccwy.yzj.R;

/**
 * The one loading dialog of the app (a spinner and a message), shown over an Activity until
 * dismissed. Showing it again replaces the one shown.
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity, String message) {
        // Dismissing first means a later show never leaves the earlier dialog on screen, even when
        // the new activity is finishing and nothing replaces it.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.ShellUiDialog);
        dialog.setContentView(R.layout.shellui_loading_dialog);
        // The back key does not close it; only dismissLoading does.
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.loading_dialog_text);
        // A null or empty message shows the generic loading text.
        text.setText(TextUtils.isEmpty(message) ? activity.getString(R.string.shellui_loading) : message);
        dialog.show();
    }

    public void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public void show(Activity activity, String message) {
        showLoading(activity, message);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even if it had stopped showing, so isShowing reads false and the next show
            // builds a new dialog.
            dialog = null;
        }
    }

    public void dismiss() {
        dismissLoading();
    }
}
