package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): verifying this device by phone; shows what it was opened with. */
public class TrustedDevicePhoneActivity extends PlainRouteActivity {

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, TrustedDevicePhoneActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }
}
