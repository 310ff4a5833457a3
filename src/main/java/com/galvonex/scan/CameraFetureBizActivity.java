package com.galvonex.scan;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (no camera here): scanning a QR code or a business card; shows what it was opened with. */
public class CameraFetureBizActivity extends PlainRouteActivity {

    public static final String EXTRA_SCAN_TYPE = "scan_type";

    public static void startQrCodeScan(Activity activity) {
        start(activity, "qrcode");
    }

    public static void startBizCardScan(Activity activity) {
        start(activity, "bizCard");
    }

    private static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, CameraFetureBizActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPE, type);
        activity.startActivity(intent);
    }
}
