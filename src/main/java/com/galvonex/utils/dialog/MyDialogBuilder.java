/*
 * Keeps every setting in fields until create is called, then applies them all to a new
 * MyDialogBase. Because nothing is consumed, one builder can produce several dialogs with the same
 * settings. Each alias setter forwards to its counterpart, so the last value set wins whichever
 * name was used.
 */
package com.galvonex.utils.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds a {@link MyDialogBase}: title, message, the cancel (negative) button that only closes,
 * and the confirm (positive) button with its listener. The callers name the same parts in two
 * ways (message/content, negative/cancel, positive/confirm, create/createDialog).
 */
public class MyDialogBuilder {

    private String title;
    private String message;
    /**
     * Both flags default to true, so the back key and a tap outside close the dialog unless the
     * caller turns them off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * A null or empty text hides that button, because MyDialogBase hides a button whose text is
     * empty.
     */
    private String negativeText;
    private String positiveText;
    private MyDialogBase.OnButtonClickListener positiveListener;

    public MyDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MyDialogBuilder setContent(String content) {
        return setMessage(content);
    }

    public MyDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public MyDialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public MyDialogBuilder setCancelText(String text) {
        return setNegativeText(text);
    }

    public MyDialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public MyDialogBuilder setConfirmText(String text) {
        return setPositiveText(text);
    }

    public MyDialogBuilder setPositiveListener(MyDialogBase.OnButtonClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public MyDialogBuilder setBtnClickListener(MyDialogBase.OnButtonClickListener listener) {
        return setPositiveListener(listener);
    }

    public Dialog create(Activity activity) {
        MyDialogBase dialog = new MyDialogBase(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The left button gets no listener, so tapping it only dismisses the dialog.
        dialog.setLeftButton(negativeText, null);
        dialog.setRightButton(positiveText, positiveListener);
        // The dialog is returned unshown; the caller must call show().
        return dialog;
    }

    public Dialog createDialog(Activity activity) {
        return create(activity);
    }
}
