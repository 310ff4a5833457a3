/*
 * Part of the stand-in for the backend server (see StubServer): the meeting rooms of the call
 * module (com.zennoria.meeting.call.request.RoomRequest).
 */
package com.galvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.galvonex.stub.server.Store.*;

/**
 * Rooms live in the data's "rooms" section: {id, title, meetingType (1 voice, 2 live,
 * 3 phone), creatorUserId, hostUserId, userIds, joinedUserIds, status (0 active, 1 ended),
 * privacy, groupId, relatedGroupIds, tips, declineReason, createTime, sdk{providerRoomId}}, and where
 * the data gives them shortHandUrl, shortHandAppId, shortHandTitle (the destroy reply's minutes).
 */
public class MeetingRoomHandlers implements HandlerSet {
    static final int TYPE_PHONE = 3;
    static final int GROUP_QUOTA = 5;

    @Override
    public void register(StubServer s) {
        String base = "/gateway/meeting/room/";
        s.handle(base + "create", c -> create(s, c));
        s.handle(base + "join", c -> join(s, c));
        s.handle(base + "list", c -> list(s, c));
        s.handle(base + "destroy", c -> destroy(s, c));
        s.handle(base + "leave", c -> leave(s, c));
        s.handle(base + "status", c -> status(s, c));
        s.handle(base + "relateGroup/query", c -> quota(active(s, c)));
        s.handle(base + "relateGroup", c -> relateGroup(s, c));
        s.handle(base + "tip", c -> tip(s, c));
        s.handle(base + "reInvite", c -> notJoined(active(s, c)));
        s.handle(base + "shareGroup", c -> shareGroup(s, c));
        s.handle(base + "shareLink", c -> shareLink(s, c));
    }

    private static JsonArray rooms(JsonObject data) {
        return array(data, "rooms");
    }

    /** The room named by "id", still going. */
    private static JsonObject active(StubServer s, Call c) throws StubServer.Fail {
        c.me(s);
        JsonObject room = find(rooms(s.data()), "id", c.required("id"));
        if (room == null) {
            throw new StubServer.Fail("room not found");
        }
        if (integer(room, "status", 0) != 0) {
            throw new StubServer.Fail("the meeting has ended");
        }
        return room;
    }

    /** The room as the caller sees it: sdk.uid is the caller's engine uid. */
    private static JsonObject view(JsonObject room, String me) {
        JsonObject v = room.deepCopy();
        v.remove("tips");
        v.getAsJsonObject("sdk").addProperty("uid", me);
        return v;
    }

    private static void addTo(JsonObject room, String key, String id) {
        List<String> ids = strings(room, key);
        if (!ids.contains(id)) {
            array(room, key).add(id);
        }
    }

    private static Object create(StubServer s, Call c) throws StubServer.Fail {
        String me = str(c.me(s), "id");
        JsonObject data = s.data();
        int type = Integer.parseInt(c.required("meetingType"));
        if (type < 1 || type > TYPE_PHONE) {
            throw new StubServer.Fail("unsupported meeting type " + type);
        }
        Set<String> users = new LinkedHashSet<>();
        users.add(me);
        for (String id : c.list("userIds")) {
            if (person(data, id) == null) {
                throw new StubServer.Fail("person not found: " + id);
            }
            users.add(id);
        }
        String id = "room-" + (rooms(data).size() + 1);
        JsonObject room = new JsonObject();
        room.addProperty("id", id);
        room.addProperty("title", c.param("title"));
        room.addProperty("meetingType", type);
        room.addProperty("creatorUserId", me);
        room.addProperty("hostUserId", me);
        room.add("userIds", toArray(users));
        room.add("joinedUserIds", toArray(List.of(me)));
        room.addProperty("status", 0);
        room.addProperty("privacy", c.param("privacy") == null ? 0 : Integer.parseInt(c.param("privacy")));
        room.addProperty("groupId", c.param("groupId"));
        room.add("relatedGroupIds", new JsonArray());
        room.add("tips", new JsonArray());
        room.addProperty("createTime", System.currentTimeMillis());
        JsonObject sdk = new JsonObject();
        sdk.addProperty("providerRoomId", "rtc-" + id);
        room.add("sdk", sdk);
        rooms(data).add(room);
        return view(room, me);
    }

    private static Object join(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        String me = str(c.me(s), "id");
        addTo(room, "userIds", me);
        addTo(room, "joinedUserIds", me);
        return view(room, me);
    }

    private static Object list(StubServer s, Call c) throws StubServer.Fail {
        String me = str(c.me(s), "id");
        JsonArray out = new JsonArray();
        JsonArray all = rooms(s.data());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject room = all.get(i).getAsJsonObject();
            if (integer(room, "status", 0) == 0 && strings(room, "userIds").contains(me)) {
                out.add(view(room, me));
            }
        }
        return out;
    }

    private static Object destroy(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        String me = str(c.me(s), "id");
        boolean phone = integer(room, "meetingType", 0) == TYPE_PHONE;
        if (!phone && !me.equals(str(room, "hostUserId"))) {
            throw new StubServer.Fail(403, "only the host may end the meeting");
        }
        room.addProperty("status", 1);
        room.addProperty("declineReason", c.param("declineReason"));
        room.add("joinedUserIds", new JsonArray());
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"shortHandUrl", "shortHandAppId", "shortHandTitle"}) {
            reply.addProperty(key, str(room, key));
        }
        return reply;
    }

    private static Object leave(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        String me = str(c.me(s), "id");
        JsonArray joined = new JsonArray();
        for (String id : strings(room, "joinedUserIds")) {
            if (!id.equals(me)) {
                joined.add(id);
            }
        }
        room.add("joinedUserIds", joined);
        return null;
    }

    private static Object status(StubServer s, Call c) throws StubServer.Fail {
        String me = str(c.me(s), "id");
        JsonObject reply = new JsonObject();
        reply.add("id", JsonNull.INSTANCE);
        reply.addProperty("meetingType", 0);
        reply.add("creatorUserId", JsonNull.INSTANCE);
        JsonArray all = rooms(s.data());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject room = all.get(i).getAsJsonObject();
            if (integer(room, "status", 0) == 0 && strings(room, "userIds").contains(me)
                    && !strings(room, "joinedUserIds").contains(me)) {
                reply.add("id", room.get("id"));
                reply.add("meetingType", room.get("meetingType"));
                reply.add("creatorUserId", room.get("creatorUserId"));
                break;
            }
        }
        return reply;
    }

    private static Object quota(JsonObject room) {
        JsonObject reply = new JsonObject();
        reply.addProperty("count", GROUP_QUOTA - array(room, "relatedGroupIds").size());
        return reply;
    }

    private static Object relateGroup(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        int linked = 0;
        JsonArray failed = new JsonArray();
        for (String groupId : c.list("groupIds")) {
            boolean known = find(array(s.data(), "groups"), "groupId", groupId) != null;
            boolean roomLeft = array(room, "relatedGroupIds").size() < GROUP_QUOTA;
            if (known && roomLeft && !strings(room, "relatedGroupIds").contains(groupId)) {
                array(room, "relatedGroupIds").add(groupId);
                linked++;
            } else {
                failed.add(groupId);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", linked);
        reply.add("list", failed);
        return reply;
    }

    private static Object tip(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        String mode = c.required("mode");
        if (!"msg".equals(mode) && !"phone".equals(mode)) {
            throw new StubServer.Fail("unknown reminder " + mode);
        }
        List<String> waiting = strings(notJoined(room), "list");
        JsonObject tip = new JsonObject();
        tip.addProperty("mode", mode);
        tip.addProperty("from", str(c.me(s), "id"));
        tip.add("to", toArray(waiting));
        array(room, "tips").add(tip);
        return String.valueOf(waiting.size());
    }

    private static JsonObject notJoined(JsonObject room) {
        List<String> out = new ArrayList<>(strings(room, "userIds"));
        out.removeAll(strings(room, "joinedUserIds"));
        JsonObject reply = new JsonObject();
        reply.add("list", toArray(out));
        return reply;
    }

    private static Object shareGroup(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        List<String> related = strings(room, "relatedGroupIds");
        String groupId = related.isEmpty() ? str(room, "groupId") : related.get(0);
        JsonObject group = groupId == null ? null : find(array(s.data(), "groups"), "groupId", groupId);
        JsonObject reply = new JsonObject();
        reply.addProperty("groupId", groupId);
        reply.addProperty("groupName", group == null ? null : str(group, "groupName"));
        return reply;
    }

    private static Object shareLink(StubServer s, Call c) throws StubServer.Fail {
        JsonObject room = active(s, c);
        JsonObject reply = new JsonObject();
        reply.addProperty("shareUrl", "https://meeting.example/join/" + str(room, "id"));
        return reply;
    }
}
