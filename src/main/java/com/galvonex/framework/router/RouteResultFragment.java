/*
 * IntentRouter.navigate(callback) calls start, which adds a fresh headless fragment to the
 * caller's Activity and starts the route's screen from it. onActivityResult later reports
 * RESULT_OK as success, with IntentRouter.resultOf(data), and the fragment removes itself either
 * way.
 */
package com.galvonex.framework.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * A headless fragment added to the calling Activity: it starts the route's screen for a result
 * and hands that result to the route's callback, then removes itself.
 */
@SuppressWarnings("deprecation")
public class RouteResultFragment extends Fragment {

    private static final int REQUEST_ROUTE = 0x7A11;

    private RouteCallback callback;

    static boolean start(Activity activity, Intent intent, RouteCallback callback) {
        RouteResultFragment fragment = new RouteResultFragment();
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, "route:" + System.identityHashCode(fragment)).commitAllowingStateLoss();
        // The add must take effect now: a fragment can start activities only once it is attached,
        // so without this startActivityForResult would throw.
        manager.executePendingTransactions();
        try {
            fragment.startActivityForResult(intent, REQUEST_ROUTE);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("IntentRouter", "screen not found for " + intent, e);
            fragment.finish();
            callback.onRouteResult(false, null);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ROUTE) {
            return;
        }
        // The callback is read before finish clears it. A fragment rebuilt after its Activity was
        // recreated has no callback, so its result is dropped.
        RouteCallback cb = callback;
        finish();
        if (cb != null) {
            cb.onRouteResult(resultCode == Activity.RESULT_OK, IntentRouter.resultOf(data));
        }
    }

    private void finish() {
        callback = null;
        // With no manager attached there is nothing to remove from. commitAllowingStateLoss lets
        // the removal go through even after the Activity has saved its state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
