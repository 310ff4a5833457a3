/*
 * Part of the stand-in for the backend server (see StubServer): the app center's paths.
 */
package com.galvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.galvonex.stub.server.Store.*;

/**
 * App lists, order, search, remove, app info, scopes, enabling, admin questions, the older app
 * center's lists and ads.
 */
public class AppCenterHandlers implements HandlerSet {

    @Override
    public void register(StubServer s) {
        s.handle("/gateway/appservice/userapp/userAllApps", c -> arrange(s.data(), c.me(s), false));
        s.handle("/gateway/appservice/userapp/userSettingAppList", c -> arrange(s.data(), c.me(s), true));
        s.handle("/gateway/appservice/order/savePersonalOrder", c -> savePersonalOrder(s, c));
        s.handle("/gateway/appservice/search/userApp", c -> searchUserApps(s, c));
        s.handle("/gateway/appservice/search/searchManageApp", c -> searchManageApps(s, c));
        s.handle("/gateway/appservice/manage/removeApp", c -> removeApp(s, c));
        s.handle("/gateway/appservice/manage/hasAppAuth", c -> isAppAdmin(c.me(s)));
        s.handle("/gateway/appservice/manage/sendAdminMessage", c -> sendAdminMessage(s, c));
        s.handle("/openaccess/lightapp/getLightInfo", c -> appView(s.data(), existingApp(s, c)));
        s.handle("/openaccess/lightapp/getOpenAppAuth", c -> scope(existingApp(s, c)));
        s.handle("/openaccess/lightapp/setOpenAppAuth", c -> setOpenAppAuth(s, c));
        s.handle("/openaccess/lightapp/openApp", c -> openApp(s, c));
        s.handle("/openaccess/lightapp/getCsPubByAppId", c -> existingApp(s, c).get("csPub"));
        s.handle("/gateway/appservice/oldcenter/apps", c -> oldCenterApps(s, c));
        s.handle("/gateway/appservice/ad/list", c -> ads(s, c));
        s.handle("/openaccess/ad/getAdDetail", c -> adDetail(s, c));
    }

    private static JsonObject existingApp(StubServer s, Call c) throws StubServer.Fail {
        c.me(s);
        JsonObject app = app(s.data(), c.required("appId"));
        if (app == null) {
            throw new StubServer.Fail("app not found");
        }
        return app;
    }

    private static void requireAdmin(StubServer s, Call c) throws StubServer.Fail {
        if (!isAppAdmin(c.me(s))) {
            throw new StubServer.Fail(403, "only app admins may do this");
        }
    }

    private static Object savePersonalOrder(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        List<String> apps = c.list("apps");
        List<String> hideApps = c.list("hideApps");
        Set<String> known = new LinkedHashSet<>();
        for (JsonObject app : userApps(s.data(), me)) {
            known.add(clientId(app));
        }
        List<String> all = new ArrayList<>(apps);
        all.addAll(hideApps);
        for (String id : all) {
            if (!known.contains(id)) {
                throw new StubServer.Fail("app not found: " + id);
            }
        }
        JsonObject settings = settings(s.data(), str(me, "id"));
        settings.add("order", toArray(new LinkedHashSet<>(all)));
        settings.add("hidden", toArray(new LinkedHashSet<>(hideApps)));
        return null;
    }

    private static Object searchUserApps(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        String key = c.param("key");
        if (key == null || key.trim().isEmpty()) {
            throw new StubServer.Fail("key is empty");
        }
        JsonArray out = new JsonArray();
        for (JsonElement category : arrange(s.data(), me, true)) {
            for (JsonElement app : category.getAsJsonObject().getAsJsonArray("apps")) {
                if (matches(app.getAsJsonObject(), key.trim())) {
                    out.add(app);
                }
            }
        }
        return out;
    }

    private static Object searchManageApps(StubServer s, Call c) throws StubServer.Fail {
        requireAdmin(s, c);
        String key = c.param("key");
        JsonArray out = new JsonArray();
        for (JsonObject app : liveApps(s.data())) {
            if (key == null || key.trim().isEmpty() || matches(app, key.trim())) {
                out.add(appView(s.data(), app));
            }
        }
        return out;
    }

    private static Object removeApp(StubServer s, Call c) throws StubServer.Fail {
        requireAdmin(s, c);
        JsonObject app = existingApp(s, c);
        app.addProperty("removed", true);
        String id = clientId(app);
        if (s.data().has("userSettings")) {
            for (String personId : s.data().getAsJsonObject("userSettings").keySet()) {
                JsonObject settings = settings(s.data(), personId);
                List<String> order = strings(settings, "order");
                List<String> hidden = strings(settings, "hidden");
                order.remove(id);
                hidden.remove(id);
                settings.add("order", toArray(order));
                settings.add("hidden", toArray(hidden));
            }
        }
        return null;
    }

    private static Object sendAdminMessage(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        String eid = c.param("eid");
        if (eid == null || !eid.equals(eid(s.data()))) {
            throw new StubServer.Fail("enterprise not found");
        }
        String type = c.required("type");
        JsonArray admins = new JsonArray();
        for (JsonElement e : array(s.data(), "persons")) {
            if (isAppAdmin(e.getAsJsonObject())) {
                admins.add(str(e.getAsJsonObject(), "id"));
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("from", str(me, "id"));
        message.addProperty("userName", c.param("userName"));
        message.addProperty("type", type);
        message.add("to", admins);
        array(s.data(), "adminMessages").add(message);
        return null;
    }

    private static Object setOpenAppAuth(StubServer s, Call c) throws StubServer.Fail {
        JsonObject app = existingApp(s, c);
        int openType;
        try {
            openType = Integer.parseInt(c.required("openType").trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("bad openType");
        }
        JsonObject scope = new JsonObject();
        scope.addProperty("openType", openType);
        scope.add("personIds", toArray(c.list("personIds")));
        scope.add("orgIds", toArray(c.list("orgIds")));
        scope.add("roleIds", toArray(c.list("roleIds")));
        String auto = c.param("auto");
        scope.addProperty("auto", auto == null ? 1 : Integer.parseInt(auto.trim()));
        app.add("scope", scope);
        return null;
    }

    private static Object openApp(StubServer s, Call c) throws StubServer.Fail {
        JsonObject app = existingApp(s, c);
        if (integer(app, "openStatus", 0) == 1) {
            app.addProperty("openStatus", 0);
        }
        return null;
    }

    /** The older list: app_recommend = every app in scope, app_opened = the enabled ones, else one category; paged. */
    private static Object oldCenterApps(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        String category = c.required("category");
        int page = parse(c.param("page"), 1);
        int pageSize = parse(c.param("pageSize"), 20);
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject app : liveApps(s.data())) {
            if (!inScope(app, me) || !listed(app)) {
                continue;
            }
            boolean take;
            if ("app_recommend".equals(category)) {
                take = true;
            } else if ("app_opened".equals(category)) {
                take = integer(app, "openStatus", 0) == 0;
            } else {
                take = category.equals(app.get("categoryId").getAsString());
            }
            if (take) {
                apps.add(app);
            }
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(apps.size(), from + pageSize); i++) {
            list.add(appView(s.data(), apps.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", apps.size());
        out.add("list", list);
        return out;
    }

    private static int parse(String text, int fallback) throws StubServer.Fail {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("not a number: " + text);
        }
    }

    private static Object ads(StubServer s, Call c) throws StubServer.Fail {
        c.me(s);
        String location = c.param("location");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s.data(), "ads")) {
            String at = str(e.getAsJsonObject(), "location");
            if (at == null || at.equals(location)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Object adDetail(StubServer s, Call c) throws StubServer.Fail {
        c.me(s);
        JsonObject ad = find(array(s.data(), "ads"), "key", c.required("key"));
        if (ad == null) {
            throw new StubServer.Fail("ad not found");
        }
        return ad;
    }
}
