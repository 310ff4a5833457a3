package com.galvonex.utils.dialog;

import android.app.Activity;

/** Shows the common dialogs. */
public class DialogHelper {

    /**
     * A dialog with a title, a message and two buttons; each button closes it and then calls its
     * listener (which may be null).
     */
    public static MyDialogBase showTwoButtonDialog(Activity activity, String title, String message,
            String leftText, MyDialogBase.OnButtonClickListener leftListener,
            String rightText, MyDialogBase.OnButtonClickListener rightListener) {
        MyDialogBase dialog = new MyDialogBase(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setLeftButton(leftText, leftListener);
        dialog.setRightButton(rightText, rightListener);
        dialog.show();
        return dialog;
    }

    public static MyDialogBase showMyDialog(Activity activity, String title, String message,
            String leftText, MyDialogBase.OnButtonClickListener leftListener,
            String rightText, MyDialogBase.OnButtonClickListener rightListener) {
        return showTwoButtonDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }
}
