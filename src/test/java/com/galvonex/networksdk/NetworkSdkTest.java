/*
 * Exercises both network stacks against the stub server. On the NetworkDispatcher stack, a reply
 * that cannot be parsed must reach the callback's onError as a ParseException. The older NetClient
 * stack runs a request synchronously and reports success or the server's error text through the
 * Response.
 */
package com.galvonex.networksdk;

import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.mcloud.ResetPasswordEmailRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.request.UserAllAppsRequest;
import com.galvonex.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void unparsableReplyReachesTheFailureHookAsParseException() {
        // The stub answers the user-apps path with plain text, which cannot be parsed into a list
        // of categories.
        server.getServer().handle("/gateway/appservice/userapp/userAllApps", c -> "not a list");
        List<Object> got = new ArrayList<>();
        NetworkDispatcher.getInstance().enqueue(new UserAllAppsRequest(new ResponseCallback<List<AppSortedEntity>>() {
            @Override
            public void onSuccess(List<AppSortedEntity> result) {
                got.add(result);
            }

            @Override
            protected void onError(NetworkException exception) {
                got.add(exception);
            }
        }));
        // enqueue is asynchronous, so the test waits until either callback has added something; a
        // success would add the list, and the instanceof check would then fail.
        StubServerRule.awaitMain(() -> !got.isEmpty());
        assertTrue(got.get(0) instanceof ParseException);
    }

    @Test
    public void olderStackSendsTheResetEmailAndReportsTheServersRefusal() {
        ResetPasswordEmailRequest request = new ResetPasswordEmailRequest();
        request.email = "wu.user@demo.example";
        // NetClient.execute blocks until the reply arrives, so the outcome is checked without
        // waiting; the same request object is then reused with another email.
        Response ok = NetClient.execute(request, new Response());
        assertTrue(ok.isSuccess());

        request.email = "nobody@demo.example";
        Response refused = NetClient.execute(request, new Response());
        assertFalse(refused.isSuccess());
        assertEquals("no account with this email", refused.getError());
    }
}
