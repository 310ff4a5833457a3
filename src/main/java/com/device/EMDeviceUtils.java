/*
 * Plays a vibration pattern once if the device reports a vibrator. It uses VibrationEffect from
 * Android 8.0 (O) on and the older array call below that.
 */
package com.device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class EMDeviceUtils {

    private EMDeviceUtils() {
    }

    /** Vibrates once with the pattern (off/on durations in ms, starting with off). */
    public static void callPhoneToVibrate(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With no service or no hardware it returns silently; the caller is not told.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
}
