/*
 * Shows, hides and checks the soft keyboard through InputMethodManager and the window insets;
 * hideSoftInput and isKeyboardShowing only delegate to their twins.
 */
package com.galvonex.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** The soft keyboard of an activity's window. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view is focused and handed to the keyboard
            // instead.
            view = activity.getWindow().getDecorView();
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by the window token, so it works whichever view in the window has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isKeyboardShown(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Insets are null while the decor view is not attached, and that case counts as hidden.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public static boolean isKeyboardShowing(Activity activity) {
        return isKeyboardShown(activity);
    }
}
