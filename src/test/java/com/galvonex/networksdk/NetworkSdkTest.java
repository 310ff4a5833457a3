package com.galvonex.networksdk;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.mcloud.ResetPasswordEmailRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.request.RemoveAppRequest;
import com.galvonex.newappcenter.request.SaveUserOrderRequest;
import com.galvonex.newappcenter.request.SearchAppRequest;
import com.galvonex.newappcenter.request.SendAdminMessageRequest;
import com.galvonex.newappcenter.request.UserAllAppsRequest;
import com.galvonex.newappcenter.request.UserSettingAppsRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.stub.server.Call;
import com.galvonex.stub.server.StubServer;
import com.galvonex.testutil.StubServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /** Records what the dispatcher tells a request's callback. */
    static class Recorder<T> extends ResponseCallback<T> {
        T result;
        NetworkException error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        protected void onError(NetworkException exception) {
            error = exception;
            done = true;
        }

        Recorder<T> await() {
            StubServerRule.awaitMain(() -> done);
            return this;
        }
    }

    /** Keeps the last call of a path, then lets the server's own handler answer it. */
    private Call[] spy(String path) {
        StubServer s = server.getServer();
        StubServer.Handler real = s.handler(path);
        Call[] seen = new Call[1];
        s.handle(path, c -> {
            seen[0] = c;
            return real.handle(c);
        });
        return seen;
    }

    private static List<String> ids(List<AppEntity> apps) {
        List<String> out = new ArrayList<>();
        for (AppEntity app : apps) {
            out.add(app.getAppId());
        }
        return out;
    }

    private static List<AppSortedEntity> userAllApps() {
        Recorder<List<AppSortedEntity>> r = new Recorder<>();
        NetworkDispatcher.getInstance().enqueue(new UserAllAppsRequest(r));
        return r.await().result;
    }

    @Test
    public void appListArrivesParsedIntoCategoriesAndApps() {
        List<AppSortedEntity> categories = userAllApps();

        List<String> names = new ArrayList<>();
        for (AppSortedEntity c : categories) {
            names.add(c.getCategoryName());
        }
        assertEquals(Arrays.asList("Office", "Collaboration", "Tools"), names);
        // 110 is not enabled yet, so the admin's Office list has the three others.
        assertEquals(Arrays.asList("101", "102", "103"), ids(categories.get(0).getApps()));
        assertEquals(3, categories.get(0).getSize());
        AppEntity approval = categories.get(0).getApps().get(1);
        assertEquals("Approval", approval.getAppName());
        assertEquals(Integer.valueOf(4), approval.getAppType());
        assertEquals(Long.valueOf(1), approval.getCategoryId());
        // An app with a pid is known by it; the admins-only console is in the admin's list.
        assertTrue(ids(categories.get(2).getApps()).containsAll(Arrays.asList("20108", "111")));
    }

    @Test
    public void savedOrderIsReadBackInThatOrderWithHiddenAppsApart() {
        Recorder<List<AppSortedEntity>> before = new Recorder<>();
        NetworkDispatcher.getInstance().execute(new UserSettingAppsRequest(before));
        List<AppSortedEntity> categories = before.result;
        // The user moves Reports to the front of Office and hides Scan.
        List<AppEntity> office = categories.get(0).getApps();
        office.add(0, office.remove(2));
        for (AppEntity app : categories.get(2).getApps()) {
            app.setHidden("800001".equals(app.getAppId()));
        }
        Recorder<Void> saved = new Recorder<>();
        SaveUserOrderRequest save = new SaveUserOrderRequest(saved);
        save.setOrderData(categories);
        NetworkDispatcher.getInstance().execute(save);
        assertTrue(saved.done);
        assertNull(saved.error);

        Recorder<List<AppSortedEntity>> after = new Recorder<>();
        NetworkDispatcher.getInstance().execute(new UserSettingAppsRequest(after));
        assertEquals(Arrays.asList("103", "101", "102"), ids(after.result.get(0).getApps()));
        List<String> hidden = new ArrayList<>();
        for (AppSortedEntity c : after.result) {
            for (AppEntity app : c.getApps()) {
                if (app.getHidden()) {
                    hidden.add(app.getAppId());
                }
            }
        }
        assertEquals(Arrays.asList("800001"), hidden);

        List<AppSortedEntity> visible = userAllApps();
        assertEquals(Arrays.asList("103", "101", "102"), ids(visible.get(0).getApps()));
        assertFalse(ids(visible.get(2).getApps()).contains("800001"));
    }

    private static Recorder<List<AppEntity>> search(String key) {
        Recorder<List<AppEntity>> r = new Recorder<>();
        SearchAppRequest request = new SearchAppRequest(r);
        request.setKeyword(key);
        NetworkDispatcher.getInstance().enqueue(request);
        return r.await();
    }

    @Test
    public void searchFindsAppsByNameAndFindsNothingForAnUnknownName() {
        assertEquals(Arrays.asList("102"), ids(search("approv").result));
        Recorder<List<AppEntity>> none = search("no such app");
        assertNull(none.error);
        assertTrue(none.result.isEmpty());
    }

    @Test
    public void successFalseReachesTheFailureHookWithTheServersMessage() {
        Me.get().id = "10002";
        Recorder<Void> r = new Recorder<>();
        try {
            NetworkDispatcher.getInstance().send(new RemoveAppRequest("101", r));
            r.await();
        } finally {
            Me.get().id = "10001";
        }
        assertFalse(r.error instanceof ParseException);
        assertEquals("only app admins may do this", r.error.getErrorMessage());
    }

    @Test
    public void unparsableReplyReachesTheFailureHookAsParseException() {
        server.getServer().handle("/gateway/appservice/userapp/userAllApps", c -> "not a list");
        Recorder<List<AppSortedEntity>> r = new Recorder<>();
        NetworkDispatcher.getInstance().enqueue(new UserAllAppsRequest(r));

        assertTrue(r.await().error instanceof ParseException);
        assertNull(r.result);
    }

    @Test
    public void formRequestArrivesWithItsFieldsAndHeaders() {
        Call[] seen = spy("/gateway/appservice/manage/sendAdminMessage");
        Recorder<Void> r = new Recorder<>();
        SendAdminMessageRequest request = new SendAdminMessageRequest(r);
        request.setEid("eid-100");
        request.setType("apply");
        request.setUserName("Lin Admin");
        NetworkDispatcher.getInstance().enqueue(request);

        assertNull(r.await().error);
        assertNull(seen[0].getJson());
        assertEquals("apply", seen[0].getForm().get("type"));
        assertEquals("Lin Admin", seen[0].getForm().get("userName"));
        assertEquals("10001", seen[0].header("personId"));
        JsonObject message = server.getServer().withData(d -> d.getAsJsonArray("adminMessages").get(0).getAsJsonObject());
        assertEquals("apply", message.get("type").getAsString());
    }

    @Test
    public void jsonRequestArrivesWithItsBodyAndHeaders() {
        Call[] seen = spy("/gateway/appservice/order/savePersonalOrder");
        Recorder<Void> r = new Recorder<>();
        SaveUserOrderRequest request = new SaveUserOrderRequest(r);
        NetworkDispatcher.getInstance().enqueue(request);

        assertNull(r.await().error);
        assertTrue(seen[0].getJson().getAsJsonArray("apps").isEmpty());
        assertTrue(seen[0].getJson().has("hideApps"));
        assertEquals("eHVudG9uZw", seen[0].header("appkey"));
        assertEquals("10001", seen[0].header("personId"));
    }

    @Test
    public void olderStackSendsJsonWithHeadersAndReportsTheServersRefusal() {
        Call[] seen = spy("/openaccess/newrest/sendEmailToResetPassword");
        ResetPasswordEmailRequest request = new ResetPasswordEmailRequest();
        request.email = "wu.user@demo.example";
        Response ok = NetClient.execute(request, new Response());
        assertTrue(ok.isSuccess());
        assertEquals("wu.user@demo.example", seen[0].getJson().get("email").getAsString());
        assertEquals("eHVudG9uZw", seen[0].header("appkey"));

        request.email = "nobody@demo.example";
        Response refused = NetClient.execute(request, new Response());
        assertFalse(refused.isSuccess());
        assertEquals("no account with this email", refused.getError());
    }
}
