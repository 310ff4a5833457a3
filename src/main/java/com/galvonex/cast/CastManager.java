package com.galvonex.cast;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for screen projection (no cast engine here): starting a projection opens the plain
 * projection screen.
 */
public class CastManager {

    private static final CastManager INSTANCE = new CastManager();

    public static CastManager getInstance() {
        return INSTANCE;
    }

    public void startProjection(Activity activity) {
        activity.startActivity(new Intent(activity, CastProjectionActivity.class));
    }
}
