/*
 * Each public method builds a JSON body, wraps it in a RoomCall aimed at the gateway room path
 * plus its own suffix, and queues it on the NetworkDispatcher, which later hands the callback the
 * reply parsed to the type passed along. roomListRequest is the exception: it runs the call at
 * once and returns the Response itself. The target type decides the parse: String keeps the raw
 * text, any other type goes through one shared Gson instance.
 */
package com.zennoria.meeting.call.request

import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kdweibo.android.util.UrlUtils
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The meeting room calls to the server. Every call posts a JSON body naming the room and reads
 * the reply's data with Gson (text replies are handed on as they are).
 */
object RoomRequest {
    /**
     * Relative path; buildUrl puts the base address in front, so "create" becomes
     * <base>/gateway/meeting/room/create.
     */
    private const val BASE = "/gateway/meeting/room/"
    private val gson = Gson()

    /**
     * The URL is resolved when the call is built, so UrlUtils.setBaseUrl must run before then to
     * take effect.
     */
    private class RoomCall<T>(
        path: String,
        private val body: JSONObject,
        private val type: Type,
        listener: Response.ResponseCallback<T>?
    ) : PureJSONRequest<T>(UrlUtils.buildUrl(BASE + path), listener) {
        // The body sent is the JSON object's text as it stands when the request is written.
        override fun getPureJSON(): String = body.toString()

        @Suppress("UNCHECKED_CAST")
        override fun parse(result: String): T = try {
            if (type == String::class.java) result as T else gson.fromJson(result, type)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    /**
     * org.json's put removes a key given null, so a null roomId yields the empty body {}.
     */
    private fun room(roomId: String?) = JSONObject().put("id", roomId)

    private fun <T> enqueue(path: String, body: JSONObject, type: Type, cb: Response.ResponseCallback<T>) {
        NetworkDispatcher.getInstance().enqueue(RoomCall(path, body, type, cb))
    }

    fun createRoom(
        meetingType: Int, title: String?, userIds: List<String>, groupId: String?, selectPart: Boolean,
        createType: Int, privacy: Int, cb: Response.ResponseCallback<MeetingCtoModel>
    ) {
        // Null title or groupId drop out of the body for the same reason; userIds is always sent,
        // as [] when empty.
        val body = JSONObject().put("meetingType", meetingType).put("title", title)
            .put("userIds", JSONArray(userIds)).put("groupId", groupId).put("selectPart", selectPart)
            .put("createType", createType).put("privacy", privacy)
        enqueue("create", body, MeetingCtoModel::class.java, cb)
    }

    /**
     * The joined room comes back as a MeetingCtoModel, the same type that create returns.
     */
    fun joinRoom(roomId: String?, cb: Response.ResponseCallback<MeetingCtoModel>) =
        enqueue("join", room(roomId), MeetingCtoModel::class.java, cb)

    /** Blocking: call it off the main thread. */
    fun roomListRequest(): Response<List<RoomModel>> = NetworkDispatcher.getInstance().execute(
        RoomCall<List<RoomModel>>("list", JSONObject(), object : TypeToken<List<RoomModel>>() {}.type, null)
    )

    /**
     * A null declineReason leaves only the id in the body.
     */
    fun destroyRoom(roomId: String, declineReason: String?, cb: Response.ResponseCallback<MeetingDestroyCtoModel>) =
        enqueue("destroy", room(roomId).put("declineReason", declineReason), MeetingDestroyCtoModel::class.java, cb)

    /**
     * The reply is parsed to Any, so its content is not used.
     */
    fun leaveRoom(roomId: String, cb: Response.ResponseCallback<Any>) =
        enqueue("leave", room(roomId), Any::class.java, cb)

    /**
     * Sends an empty body; the server picks the room from the signed-in user.
     */
    fun getRoomStatus(cb: Response.ResponseCallback<RoomStatusModel>) =
        enqueue("status", JSONObject(), RoomStatusModel::class.java, cb)

    fun queryRelateGroups(roomId: String, cb: Response.ResponseCallback<RelateGroupCtoModel>) =
        enqueue("relateGroup/query", room(roomId), RelateGroupCtoModel::class.java, cb)

    /**
     * groupIds goes out as a JSON array; an empty collection sends [].
     */
    fun relateGroup(roomId: String, groupIds: Collection<String>, cb: Response.ResponseCallback<RelateGroupCtoModel>) =
        enqueue("relateGroup", room(roomId).put("groupIds", JSONArray(groupIds)), RelateGroupCtoModel::class.java, cb)

    /**
     * Both tip calls share one endpoint and differ only in mode, "phone" or "msg".
     */
    fun sendPhoneTip(roomId: String, cb: Response.ResponseCallback<String>) =
        enqueue("tip", room(roomId).put("mode", "phone"), String::class.java, cb)

    fun sendMsgTip(roomId: String, cb: Response.ResponseCallback<String>) =
        enqueue("tip", room(roomId).put("mode", "msg"), String::class.java, cb)

    fun reInvite(roomId: String, cb: Response.ResponseCallback<ReInviteCtoModel>) =
        enqueue("reInvite", room(roomId), ReInviteCtoModel::class.java, cb)

    fun queryShareGroup(roomId: String, cb: Response.ResponseCallback<ShareGroupCtoModel>) =
        enqueue("shareGroup", room(roomId), ShareGroupCtoModel::class.java, cb)

    fun queryShareLink(roomId: String, cb: Response.ResponseCallback<ShareCtoModel>) =
        enqueue("shareLink", room(roomId), ShareCtoModel::class.java, cb)
}
