/*
 * Part of the stand-in for the backend server (see StubServer).
 */
package com.galvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and changes the server's state (the JSON tree of the data file): enterprise, persons,
 * departments, role tags, groups, categories, apps with scopes, users' settings, ads.
 */
public final class Store {

    private Store() {
    }

    public static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    public static int integer(JsonObject o, String name, int fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : fallback;
    }

    public static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    public static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    public static JsonArray toArray(Collection<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    // ---- enterprise and persons

    public static String eid(JsonObject data) {
        return str(data.getAsJsonObject("enterprise"), "eid");
    }

    public static JsonObject person(JsonObject data, String id) {
        return find(array(data, "persons"), "id", id);
    }

    public static boolean isAppAdmin(JsonObject person) {
        return bool(person, "appAdmin");
    }

    /** A person as replies show him: no token, no password data; remark is the viewer's remark. */
    public static JsonObject personView(JsonObject data, JsonObject person, JsonObject viewer) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "wbUserId", "oid", "name", "photoUrl", "jobTitle", "email"}) {
            v.add(key, person.has(key) ? person.get(key) : null);
        }
        String remark = null;
        if (viewer != null) {
            JsonObject remarks = settings(data, str(viewer, "id")).getAsJsonObject("remarks");
            remark = str(remarks, str(person, "id"));
        }
        v.addProperty("remark", remark);
        JsonArray orgIds = person.getAsJsonArray("orgIds");
        JsonObject org = orgIds == null || orgIds.isEmpty() ? null
                : find(data.getAsJsonArray("orgs"), "id", orgIds.get(0).getAsString());
        v.addProperty("department", org == null ? null : str(org, "name"));
        return v;
    }

    /** The user's own settings: saved order, hidden apps, remarks on persons. */
    public static JsonObject settings(JsonObject data, String personId) {
        JsonObject all = data.has("userSettings") ? data.getAsJsonObject("userSettings") : new JsonObject();
        data.add("userSettings", all);
        if (!all.has(personId)) {
            all.add(personId, new JsonObject());
        }
        JsonObject s = all.getAsJsonObject(personId);
        if (!s.has("order")) {
            s.add("order", new JsonArray());
        }
        if (!s.has("hidden")) {
            s.add("hidden", new JsonArray());
        }
        if (!s.has("remarks")) {
            s.add("remarks", new JsonObject());
        }
        return s;
    }

    // ---- apps

    /** The id the client knows an app by: its pid when it has one, else its appId. */
    public static String clientId(JsonObject app) {
        String pid = str(app, "pid");
        return pid != null && !pid.isEmpty() && !"null".equals(pid) ? pid : str(app, "appId");
    }

    /** An app that has not been removed, by appId or pid. */
    public static JsonObject app(JsonObject data, String id) {
        for (JsonElement e : array(data, "apps")) {
            JsonObject app = e.getAsJsonObject();
            if (!bool(app, "removed") && id != null && (id.equals(str(app, "appId")) || id.equals(clientId(app)))) {
                return app;
            }
        }
        return null;
    }

    public static List<JsonObject> liveApps(JsonObject data) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(data, "apps")) {
            if (!bool(e.getAsJsonObject(), "removed")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public static JsonObject scope(JsonObject app) {
        if (!app.has("scope")) {
            JsonObject s = new JsonObject();
            s.addProperty("openType", 0);
            s.add("personIds", new JsonArray());
            s.add("orgIds", new JsonArray());
            s.add("roleIds", new JsonArray());
            s.addProperty("auto", 1);
            app.add("scope", s);
        }
        return app.getAsJsonObject("scope");
    }

    /** Whether the person may use the app: 0 admins only, 1 everyone, 2..6 the listed persons, departments, roles. */
    public static boolean inScope(JsonObject app, JsonObject person) {
        JsonObject scope = scope(app);
        int openType = integer(scope, "openType", 0);
        if (openType == 1) {
            return true;
        }
        if (openType == 0) {
            return isAppAdmin(person);
        }
        if (strings(scope, "personIds").contains(str(person, "id"))) {
            return true;
        }
        for (String org : strings(person, "orgIds")) {
            if (strings(scope, "orgIds").contains(org)) {
                return true;
            }
        }
        for (String role : strings(person, "roleIds")) {
            if (strings(scope, "roleIds").contains(role)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app shows in users' lists: all but those marked "listed": false. */
    public static boolean listed(JsonObject app) {
        return !app.has("listed") || app.get("listed").getAsBoolean();
    }

    /** Enabled (openStatus other than 1) listed apps in the person's scope. */
    public static List<JsonObject> userApps(JsonObject data, JsonObject person) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject app : liveApps(data)) {
            if (listed(app) && integer(app, "openStatus", 0) != 1 && inScope(app, person)) {
                out.add(app);
            }
        }
        return out;
    }

    public static JsonObject category(JsonObject data, long categoryId) {
        for (JsonElement e : array(data, "categories")) {
            if (e.getAsJsonObject().get("categoryId").getAsLong() == categoryId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int categorySeq(JsonObject data, JsonObject app) {
        JsonObject c = category(data, app.get("categoryId").getAsLong());
        return c == null ? Integer.MAX_VALUE : integer(c, "seq", 0);
    }

    /** An app as replies show it: the stored fields without the server's own, plus its category. */
    public static JsonObject appView(JsonObject data, JsonObject app) {
        JsonObject v = app.deepCopy();
        v.remove("scope");
        v.remove("removed");
        v.remove("csPub");
        v.remove("listed");
        JsonObject c = category(data, app.get("categoryId").getAsLong());
        if (c != null) {
            v.addProperty("categoryName", str(c, "categoryName"));
            v.addProperty("cseq", integer(c, "seq", 0));
        }
        return v;
    }

    /**
     * The person's apps in his order, hidden ones after the visible ones: the apps of his saved
     * order first, in that order, then the others by category and seq, grouped into categories in the order they first appear. Each app
     * gets seq (its place in the whole grouped list), gseq (its place in its category) and hidden.
     */
    public static JsonArray arrange(JsonObject data, JsonObject person, boolean includeHidden) {
        JsonObject settings = settings(data, str(person, "id"));
        List<String> order = strings(settings, "order");
        List<String> hidden = strings(settings, "hidden");
        List<JsonObject> apps = userApps(data, person);
        apps.sort(Comparator
                .comparing((JsonObject a) -> hidden.contains(clientId(a)))
                .thenComparingInt(a -> order.contains(clientId(a)) ? order.indexOf(clientId(a)) : Integer.MAX_VALUE)
                .thenComparingInt(a -> categorySeq(data, a))
                .thenComparingInt(a -> integer(a, "seq", 0)));
        Map<Long, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject app : apps) {
            boolean isHidden = hidden.contains(clientId(app));
            if (isHidden && !includeHidden) {
                continue;
            }
            long categoryId = app.get("categoryId").getAsLong();
            JsonObject c = categories.get(categoryId);
            if (c == null) {
                JsonObject stored = category(data, categoryId);
                c = new JsonObject();
                c.addProperty("categoryName", stored == null ? null : str(stored, "categoryName"));
                c.addProperty("categoryId", categoryId);
                c.addProperty("seq", stored == null ? 0 : integer(stored, "seq", 0));
                c.add("apps", new JsonArray());
                categories.put(categoryId, c);
            }
            JsonArray list = c.getAsJsonArray("apps");
            JsonObject v = appView(data, app);
            v.addProperty("gseq", list.size() + 1);
            v.addProperty("hidden", isHidden);
            list.add(v);
        }
        JsonArray out = new JsonArray();
        int seq = 0;
        for (JsonObject c : categories.values()) {
            for (JsonElement app : c.getAsJsonArray("apps")) {
                app.getAsJsonObject().addProperty("seq", ++seq);
            }
            c.addProperty("size", c.getAsJsonArray("apps").size());
            out.add(c);
        }
        return out;
    }

    /** Whether the app's name or English name holds the key, ignoring case. */
    public static boolean matches(JsonObject app, String key) {
        String k = key.toLowerCase();
        String name = str(app, "appName");
        String enName = str(app, "appEnName");
        return (name != null && name.toLowerCase().contains(k)) || (enName != null && enName.toLowerCase().contains(k));
    }
}
