package com.zennoria.meeting.call

import com.galvonex.meeting.common.request.BaseListRequest
import com.galvonex.testutil.StubServerRule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.RoomRequest

fun await(done: () -> Boolean) = StubServerRule.awaitMain { done() }

/** The rooms the replacement server holds. */
fun rooms(): List<JsonObject> = StubServerRule.server().withData { d -> d.getAsJsonArray("rooms").map { it.asJsonObject } }

fun room(id: String): JsonObject = rooms().first { it["id"].asString == id }

fun JsonObject.ids(key: String): List<String> = getAsJsonArray(key).map { it.asString }

/** A room another user created, put straight into the server's state. */
fun addRoom(id: String, type: Int, creator: String, users: List<String>) {
    val json = """{"id":"$id","title":null,"meetingType":$type,"creatorUserId":"$creator","hostUserId":"$creator",
        "userIds":${users.map { "\"$it\"" }},"joinedUserIds":["$creator"],"status":0,"privacy":0,"groupId":null,
        "relatedGroupIds":[],"tips":[],"createTime":1,"sdk":{"providerRoomId":"rtc-$id"}}"""
    StubServerRule.server().withData { it.getAsJsonArray("rooms").add(JsonParser.parseString(json)) }
}

/** A team group of [size] new persons, put straight into the server's state. */
fun addGroup(id: String, size: Int) = StubServerRule.server().withData { d ->
    val ids = (1..size).map { "p$it" }
    ids.forEach { d.getAsJsonArray("persons").add(JsonParser.parseString("""{"id":"$it","wbUserId":"$it","name":"Member $it"}""")) }
    d.getAsJsonArray("groups").add(JsonParser.parseString("""{"groupId":"$id","groupType":2,"members":${ids.map { "\"$it\"" }}}"""))
}

/** Creates a room as the signed-in user through the app's request and waits for the reply. */
fun createRoom(type: Int, vararg userIds: String): MeetingCtoModel {
    var model: MeetingCtoModel? = null
    RoomRequest.createRoom(type, "Weekly", userIds.toList(), null, false, 2, 0, object : BaseListRequest<MeetingCtoModel>() {
        override fun onSuccess(t: MeetingCtoModel) {
            model = t
        }
    })
    await { model != null }
    return model!!
}
