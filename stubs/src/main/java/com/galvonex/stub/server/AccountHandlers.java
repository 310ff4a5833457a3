/*
 * Part of the stand-in for the backend server (see StubServer): account paths of the older
 * request stack.
 */
package com.galvonex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.galvonex.stub.server.Store.*;

/**
 * Job title by token, and reset-password emails.
 */
public class AccountHandlers implements HandlerSet {

    @Override
    public void register(StubServer s) {
        s.handle("/openaccess/user/setJobTitle", c -> setJobTitle(s, c));
        s.handle("/openaccess/newrest/sendEmailToResetPassword", c -> resetPasswordEmail(s, c));
    }

    private static Object setJobTitle(StubServer s, Call c) throws StubServer.Fail {
        JsonObject person = find(array(s.data(), "persons"), "token", c.required("token"));
        if (person == null) {
            throw new StubServer.Fail("invalid token");
        }
        String jobTitle = c.param("jobTitle");
        person.addProperty("jobTitle", jobTitle == null ? "" : jobTitle.trim());
        return null;
    }

    private static Object resetPasswordEmail(StubServer s, Call c) throws StubServer.Fail {
        String email = c.required("email").trim();
        boolean known = false;
        for (JsonElement e : array(s.data(), "persons")) {
            if (email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) {
                known = true;
            }
        }
        if (!known) {
            throw new StubServer.Fail("no account with this email");
        }
        array(s.data(), "resetPasswordEmails").add(email);
        return null;
    }
}
