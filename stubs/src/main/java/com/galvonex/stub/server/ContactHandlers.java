/*
 * Part of the stand-in for the backend server (see StubServer): contacts, departments, roles,
 * groups and documents.
 */
package com.galvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.galvonex.stub.server.Store.*;

/**
 * Departments, role tags, persons (list, detail, by ids, by open ids, remarks), groups and the
 * user's documents.
 */
public class ContactHandlers implements HandlerSet {

    @Override
    public void register(StubServer s) {
        s.handle("/gateway/contact/org/detail", c -> orgDetail(s, c));
        s.handle("/gateway/contact/org/list", c -> withMe(s, c, array(s.data(), "orgs")));
        s.handle("/gateway/contact/roletag/list", c -> withMe(s, c, array(s.data(), "roleTags")));
        s.handle("/gateway/contact/person/list", c -> personList(s, c));
        s.handle("/gateway/contact/person/detail", c -> personDetail(s, c));
        s.handle("/gateway/contact/person/setRemark", c -> setRemark(s, c));
        s.handle("/gateway/contact/person/byIds", c -> personsBy(s, c, "ids", "id"));
        s.handle("/gateway/contact/person/byOpenIds", c -> personsBy(s, c, "openIds", "oid"));
        s.handle("/gateway/contact/group/list", c -> groupList(s, c));
        s.handle("/gateway/contact/group/members", c -> groupMembers(s, c));
        s.handle("/gateway/file/documents", c -> documents(s, c));
    }

    private static Object withMe(StubServer s, Call c, Object result) throws StubServer.Fail {
        c.me(s);
        return result;
    }

    private static Object orgDetail(StubServer s, Call c) throws StubServer.Fail {
        c.me(s);
        JsonArray out = new JsonArray();
        for (String id : c.list("orgIds")) {
            JsonObject org = find(array(s.data(), "orgs"), "id", id);
            if (org != null) {
                out.add(org);
            }
        }
        return out;
    }

    private static Object personList(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s.data(), "persons")) {
            if (!bool(e.getAsJsonObject(), "outer")) {
                out.add(personView(s.data(), e.getAsJsonObject(), me));
            }
        }
        return out;
    }

    private static JsonObject existingPerson(StubServer s, String id) throws StubServer.Fail {
        JsonObject person = person(s.data(), id);
        if (person == null) {
            throw new StubServer.Fail("person not found");
        }
        return person;
    }

    private static Object personDetail(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        return personView(s.data(), existingPerson(s, c.required("id")), me);
    }

    private static Object setRemark(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        JsonObject person = existingPerson(s, c.required("id"));
        String remarks = c.param("remarks");
        settings(s.data(), str(me, "id")).getAsJsonObject("remarks").addProperty(str(person, "id"), remarks == null ? "" : remarks);
        return true;
    }

    private static Object personsBy(StubServer s, Call c, String field, String key) throws StubServer.Fail {
        JsonObject me = c.me(s);
        JsonArray out = new JsonArray();
        for (String id : c.list(field)) {
            JsonObject person = find(array(s.data(), "persons"), key, id);
            if (person != null) {
                out.add(personView(s.data(), person, me));
            }
        }
        return out;
    }

    /** The user's groups; ext "true" gives only external groups (id ending "_ext"), "false" only the others. */
    private static Object groupList(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        String ext = c.param("ext");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s.data(), "groups")) {
            JsonObject group = e.getAsJsonObject();
            if (!strings(group, "members").contains(str(me, "id"))) {
                continue;
            }
            boolean isExt = str(group, "groupId").endsWith("_ext");
            if (ext != null && !ext.isEmpty() && Boolean.parseBoolean(ext) != isExt) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("groupId", str(group, "groupId"));
            v.addProperty("groupName", str(group, "groupName"));
            v.addProperty("groupType", integer(group, "groupType", 2));
            out.add(v);
        }
        return out;
    }

    private static Object groupMembers(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        JsonObject group = find(array(s.data(), "groups"), "groupId", c.required("groupId"));
        if (group == null) {
            throw new StubServer.Fail("group not found");
        }
        JsonArray out = new JsonArray();
        List<String> members = strings(group, "members");
        for (String id : members) {
            JsonObject person = person(s.data(), id);
            if (person != null) {
                out.add(personView(s.data(), person, me));
            }
        }
        return out;
    }

    private static Object documents(StubServer s, Call c) throws StubServer.Fail {
        JsonObject me = c.me(s);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s.data(), "documents")) {
            JsonObject doc = e.getAsJsonObject();
            String owner = str(doc, "owner");
            if (owner == null || owner.equals(str(me, "id"))) {
                JsonObject v = new JsonObject();
                v.addProperty("fileId", str(doc, "fileId"));
                v.addProperty("fileName", str(doc, "fileName"));
                out.add(v);
            }
        }
        return out;
    }
}
