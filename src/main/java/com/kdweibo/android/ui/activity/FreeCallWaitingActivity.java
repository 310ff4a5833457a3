package com.kdweibo.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): waiting for a free call; shows what it was opened with. */
public class FreeCallWaitingActivity extends PlainRouteActivity {

    public static void start(Activity activity, PersonDetail person, String phone) {
        Intent intent = new Intent(activity, FreeCallWaitingActivity.class);
        if (person != null) {
            intent.putExtra("personId", person.id);
        }
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }
}
