package com.galvonex.appcenter.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appmodule.AppAccessHelper;
import com.kdweibo.android.data.prefs.UserPrefs;

/**
 * The main action of an app row, chosen as the app detail's button chooses it: an admin buys an
 * app that must be ordered, an admin enables an app not yet enabled (openStatus 1) through the
 * scope editor while others ask their admin, an app not supported on the phone is refused, and
 * any other app is opened.
 */
public class AppActionHelper {

    public interface Callback {
        void onResult(boolean succeed);

        void onError(String errorMsg);

        void onMessage(String message);
    }

    /** An admin buys an app that must be ordered: orderState 1, 3, 4 or 5 with an order address. */
    public static boolean mustBuy(AppEntity entity) {
        int orderState = entity.getOrderState();
        return UserPrefs.isAppAdmin() && !TextUtils.isEmpty(entity.getOrderUrl())
                && (orderState == 1 || orderState == 3 || orderState == 4 || orderState == 5);
    }

    public static void handleAppAction(Context context, AppEntity entity, Callback callback) {
        if (!(context instanceof Activity)) {
            callback.onError(context == null ? "" : context.getString(R.string.app_old_action_failed));
            return;
        }
        Activity activity = (Activity) context;
        boolean admin = UserPrefs.isAppAdmin();
        if (mustBuy(entity)) {
            AppAccessHelper.openBuyPage(activity, activity.getString(R.string.app_old_buy), entity);
            callback.onResult(true);
        } else if (entity.getOpenStatus() == 1) {
            if (admin) {
                AppModifyScopeActivity.start(activity, entity.getAppId(), entity.getAppName() == null ? "" : entity.getAppName(), true);
                callback.onResult(true);
            } else {
                com.galvonex.newappcenter.util.AppCenterHelper.INSTANCE.sendAdminMessage(activity, "openApp");
                callback.onMessage(activity.getString(R.string.app_old_ask_admin));
            }
        } else if (entity.getOpenStatus() == 3 && entity.getSupportType() != 0 && (entity.getSupportType() & 4) != 4) {
            callback.onError(activity.getString(R.string.app_old_not_supported));
        } else {
            com.galvonex.newappcenter.util.AppCenterHelper.openAppDefault(activity, entity);
            callback.onResult(true);
        }
    }
}
