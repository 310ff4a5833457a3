/*
 * show builds and shows a new AlertDialog on each call: the positive button reports true to the
 * Callback and the negative button false. Cancelling with back or an outside touch calls no
 * callback, since no cancel listener is set.
 */
package com.galvonex.meeting.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvonex.meeting.common.R;

/**
 * Asks whether a meeting started from a group of more than 50 members invites all of them.
 */
public class UserLimitDialog {
    public interface Callback {
        void onChoose(boolean allMembers);
    }

    private final Activity activity;
    private final Callback callback;

    public UserLimitDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.meeting_user_limit_title)
                .setMessage(R.string.meeting_user_limit_message)
                .setPositiveButton(R.string.meeting_user_limit_all, (d, w) -> callback.onChoose(true))
                .setNegativeButton(R.string.meeting_user_limit_part, (d, w) -> callback.onChoose(false))
                .show();
    }
}
