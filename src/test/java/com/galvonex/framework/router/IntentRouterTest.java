/*
 * Checks how route strings and schemes become started activities, as seen through Robolectric's
 * shadow of a caller activity. IntentRouter.build(...).navigate() starts a screen and reports
 * whether the route was known. IntentRouter.create(...).start(callback) starts a screen for a
 * result and passes the returned data to a RouteResultCallback or a RouteCallback.
 * LightAppRouter.parseScheme maps web addresses and scheme strings to screens. Each check pops the
 * next started intent from the shadow, so assertions must follow the navigation calls in the same
 * order.
 */
package com.galvonex.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ccwy.yzj.YzjApplication;
import com.galvonex.newappcenter.data.Role;
import com.kdweibo.android.ui.lightapp.LightAppActivity;
import com.kdweibo.android.util.LightAppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {

    /**
     * Builds a fully set-up activity to act as the origin; intents it starts are recorded on its
     * shadow instead of being launched.
     */
    private Activity caller() {
        return Robolectric.buildActivity(PlainRouteActivity.class).setup().get();
    }

    @Test
    public void routeOpensItsScreenWithItsExtras() {
        // Makes sure Robolectric created the app's own Application class and not a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YzjApplication);
        Activity from = caller();
        Bundle extras = new Bundle();
        extras.putString("extra_appId", "101");
        extras.putString("extra_appName", "Approval");
        // Extras given through withExtras are carried into the started intent, where the checks
        // below read them back by the same keys.
        assertTrue(IntentRouter.build(from, "cloudhub://app/detail").withExtras(extras).navigate());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.galvonex.newappcenter.ui.detail.AppDetailActivity", started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("extra_appId"));
        assertEquals("Approval", started.getStringExtra("extra_appName"));

        // a navigate-only route opens the plain screen
        assertTrue(IntentRouter.build(from, "cloudhub://signin?type=home").navigate());
        assertEquals(PlainRouteActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // An unknown route makes navigate() return false and starts nothing, so the next started
        // activity is null.
        assertFalse(IntentRouter.build(from, "cloudhub://no/such/route").navigate());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void pickerResultReachesItsCallback() {
        Activity from = caller();
        final List<Object> got = new ArrayList<>();
        Bundle bundle = new Bundle();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("r1");
        bundle.putStringArrayList("extra_whitelist_lightapp", chosen);
        // create(...).start(...) launches for a result, and onRouteStart receives the outgoing
        // intent before any result arrives, which is why it sits at index 0.
        IntentRouter.create(from, "cloudhub://dredgeApp/selectRole").withBundle(bundle)
                .start(new RouteResultCallback<List<Role>>() {
                    @Override
                    public void onRouteStart(Object intent) {
                        got.add(intent);
                    }

                    @Override
                    public void onResult(boolean isSuccess, List<Role> result) {
                        got.add(isSuccess);
                        got.add(result);
                    }
                });
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals("com.galvonex.newappcenter.ui.detail.picker.RoleSelectActivity",
                request.intent.getComponent().getClassName());
        assertEquals(chosen, request.intent.getStringArrayListExtra("extra_whitelist_lightapp"));
        // assertSame proves that onRouteStart got the very intent object that was started.
        assertSame(request.intent, got.get(0));

        ArrayList<Role> roles = new ArrayList<>();
        roles.add(new Role("r2", "Finance"));
        // Simulates the picker returning RESULT_OK with the role list under
        // IntentRouter.EXTRA_RESULT; the router passes that list to onResult with isSuccess true.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(IntentRouter.EXTRA_RESULT, roles));
        assertEquals(true, got.get(1));
        assertEquals("Finance", ((List<Role>) got.get(2)).get(0).getName());

        // cancelled: no result; a result Intent without a result object comes as the Intent
        final List<Object> calls = new ArrayList<>();
        RouteCallback callback = new RouteCallback() {
            @Override
            public void onRouteResult(boolean isSuccess, Object result) {
                calls.add(isSuccess);
                calls.add(result);
            }
        };
        // Both starts use the same route. The first reply is a cancel with null data, and the
        // second is an OK whose data has no EXTRA_RESULT.
        IntentRouter.create(from, "cloud://file/select/documentation/data/back").start(callback);
        request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        IntentRouter.create(from, "cloud://file/select/documentation/data/back").start(callback);
        request = shadowOf(from).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("extra_share_file_id", "f1");
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, data);
        // calls holds (isSuccess, result) pairs in order: the cancel gives false and null, and the
        // OK gives true and the whole data intent.
        assertEquals(false, calls.get(0));
        assertNull(calls.get(1));
        assertEquals(true, calls.get(2));
        assertEquals("f1", ((Intent) calls.get(3)).getStringExtra("extra_share_file_id"));
    }

    @Test
    public void schemesOpenWhereTheyLead() {
        Activity from = caller();
        // An https address opens LightAppActivity with the address under EXTRA_URL; the call
        // returns true even with a null third argument.
        assertTrue(LightAppRouter.parseScheme(from, "https://files.demo.example/a", null));
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(LightAppActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://files.demo.example/a", page.getStringExtra(LightAppActivity.EXTRA_URL));

        assertTrue(LightAppRouter.parseScheme(from, "xuntong:appDetail?appId=101&appName=Approval", null));
        Intent detail = shadowOf(from).getNextStartedActivity();
        assertEquals("com.galvonex.newappcenter.ui.detail.AppDetailActivity", detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("extra_appId"));

        // For openExtBrowser, the url parameter is read from the started intent's data, so the
        // check uses getDataString.
        assertTrue(LightAppRouter.parseScheme(from, "xuntong:openExtBrowser?url=https://www.demo.example/help", null));
        assertEquals("https://www.demo.example/help", shadowOf(from).getNextStartedActivity().getDataString());

        assertFalse(LightAppRouter.parseScheme(from, "", null));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
