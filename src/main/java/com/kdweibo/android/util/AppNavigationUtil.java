package com.kdweibo.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.PersonsRequest;
import com.galvonex.framework.router.IntentRouter;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.kdweibo.android.dao.PersonDaoManager;

import java.util.Collections;
import java.util.List;

/**
 * Where the light-app runtime and the providers send the user, and the person sync.
 */
public class AppNavigationUtil {

    /** Opens an app: a scheme address through the scheme router, anything else as a light app. */
    public static void forward(Activity activity, String appId, String appName, String appType, String appUrl,
                               String openMode, String extra, int flags) {
        if (!TextUtils.isEmpty(appUrl) && !AppIdUtil.isHttpUrl(appUrl) && appUrl.contains("://")) {
            LightAppRouter.parseScheme(activity, appUrl, null);
        } else {
            LightAppRouter.goToLightApp(activity, appId, appName, appUrl, appUrl, null);
        }
    }

    /**
     * Fetches these persons (ids; outer contacts with their ending) from the server into the
     * person store. Blocks until stored, so call it off the main thread.
     */
    public static void syncPersonsIntoDb(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        Response<List<PersonDetail>> response = NetworkDispatcher.getInstance().execute(new PersonsRequest(
                PersonsRequest.BY_IDS, Collections.singletonMap("ids", TextUtils.join(",", ids)), null));
        if (response.isSuccess() && response.getResult() != null) {
            PersonDaoManager.getInstance().savePersons(response.getResult());
        }
    }

    public static void startSignIn(Activity activity, String type) {
        Bundle extras = new Bundle();
        extras.putString("type", type);
        IntentRouter.build(activity, "cloudhub://signin").withExtras(extras).navigate();
    }

    public static void startActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void startActivityWithExtras(Activity activity, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /** A new chat starts by choosing its members in the person picker. */
    public static void startCreateChat(Activity activity, boolean showExt, boolean singleChoice) {
        Bundle extras = new Bundle();
        extras.putBoolean("intent_extra_extfriend", showExt);
        extras.putBoolean("intent_single_choice", singleChoice);
        IntentRouter.build(activity, "cloudhub://person/select/data/back").withExtras(extras).navigate();
    }
}
