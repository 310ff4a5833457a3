/*
 * Starts MyFileActivity with the screen title in the "titleName" extra. openComputerTransfer is
 * openFileList with the myfile_computer string as that title.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.activity.MyFileActivity;

/**
 * Opens the file screens of the light-app shortcuts.
 */
public class MyFileUtils {

    public static void openComputerTransfer(Activity activity) {
        openFileList(activity, activity.getString(R.string.myfile_computer));
    }

    public static void openFileList(Activity activity, String title) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("titleName", title);
        // Starting from an Activity keeps the new screen in the caller's task without extra flags.
        activity.startActivity(intent);
    }
}
