/*
 * Stores reply links between chat messages in a per-group table; each row ties a message to the
 * message it answers and to the root of its reply chain, with a flag for continuing from the root
 * and a send time. saveOneReplyMsg writes into a database the caller supplies, while
 * getMsgIdsByReplyRootMsgId opens the group's database itself and reads replies back in send-time
 * order. The table comes from getCreateSQL and getPostCreateSQLs, and the unique msgId index is
 * what lets the ignore-on-conflict insert skip duplicates. DUMY is a shared instance used by the
 * static methods to get the table name.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kdweibo.android.dao.GroupMessageDatabase;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息回复数据库存储
 */
public class ReplyMsgStore extends Store {
    public final static ReplyMsgStore DUMY = new ReplyMsgStore();

    /**
     * The boolean flag is stored as 1 or 0 so that getMsgIdsByMsgId can compare the column with
     * the int 1.
     */
    private static ContentValues getContentValues(RecMessageItem msgItem, boolean isContinuousMsg) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgItem.msgId);
        values.put("groupId", msgItem.groupId);
        values.put("replyMsgId", msgItem.replyMsgId);
        values.put("replyRootMsgId", msgItem.replyRootMsgId);
        values.put("isContinuousFromRoot", isContinuousMsg ? 1 : 0);
        values.put("msgSendTime", msgItem.sendTime);
        return values;
    }

    /**
     * 获取回复为replyRootMsgId的所有回复消息 ID
     */
    public static List<String> getMsgIdsByReplyRootMsgId(String groupId, String replyRootMsgId, String[] continuousMsgId) {
        // continuousMsgId works as an out-parameter: its first slot receives the latest reply
        // flagged as continuous, if one exists.
        return getMsgIdsByMsgId(groupId, replyRootMsgId, "replyRootMsgId", continuousMsgId);
    }

    /**
     * msgKey is concatenated into the selection, so it must be a column name; only msgId is bound
     * as an argument.
     */
    private static List<String> getMsgIdsByMsgId(String groupId, String msgId, String msgKey, String[] continuousMsgId) {
        List<String> replyMsgIds = new ArrayList<>();
        SQLiteDatabase database = GroupMessageDatabase.getDatabase(groupId, true);
        String continuousMsgIdTmp = null;
        try (Cursor cursor = database.query(DUMY.getStoreName(), null, msgKey + " = ? ", new String[]{msgId}, null, null, "msgSendTime ASC")) {
            // Rows come in ascending send time, so the last flagged row wins: replies A (1), B
            // (0), C (1) give [A, B, C] and continuous id C.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String curMsgId = cursor.getString(cursor.getColumnIndex("msgId"));
                int isContinuous = cursor.getInt(cursor.getColumnIndex("isContinuousFromRoot"));
                if (isContinuous == 1) {
                    continuousMsgIdTmp = curMsgId;
                }
                replyMsgIds.add(curMsgId);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // On a query error, the ids gathered so far are returned instead of failing.
            e.printStackTrace();
        }
        // The caller's slot is left untouched when the array is empty or no flagged row was found.
        if (continuousMsgId != null && continuousMsgId.length > 0 && (continuousMsgIdTmp != null)) {
            continuousMsgId[0] = continuousMsgIdTmp;
        }
        return replyMsgIds;
    }


    public static void saveOneReplyMsg(@NonNull SQLiteDatabase database, RecMessageItem msgItem, boolean isContinuousMsg) {
        if (msgItem == null) return;
        // Rows lacking msgId or replyMsgId are dropped without notice.
        if (TextUtils.isEmpty(msgItem.msgId) || TextUtils.isEmpty(msgItem.replyMsgId)) return;
        ContentValues cv = getContentValues(msgItem, isContinuousMsg);
        // A continuous message that already has a row only gets its flag set, keeping its other
        // columns; a full row is inserted only when no row matched.
        if (isContinuousMsg) {
            ContentValues cv1 = new ContentValues();
            cv1.put("isContinuousFromRoot", true);
            int updatedRows = database.update(DUMY.getStoreName(), cv1, "msgId=?", new String[]{msgItem.msgId});
            if (updatedRows == 0) {
                database.insert(DUMY.getStoreName(), null, cv);
            }
        } else {
            // If a row with this msgId exists, the unique index makes this insert a no-op, so an
            // earlier continuous flag is never cleared.
            database.insertWithOnConflict(DUMY.getStoreName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    @Override
    public String getCreateSQL() {
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append(getStoreName())
                .append(" (")
                .append(" _id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("msgId TEXT, ")
                .append("groupId TEXT, ")
                .append("replyMsgId TEXT, ")
                .append("replyRootMsgId Text, ")
                .append(" isContinuousFromRoot INTEGER, ")
                .append("msgSendTime TEXT )");
        return builder.toString();
    }

    @Override
    public String[] getPostCreateSQLs() {

        return new String[]{
                "CREATE UNIQUE INDEX ReplyMsgStore_i1 ON " + getStoreName() + " (msgId) ",
                "CREATE INDEX ReplyMsgStore_i2 ON " + getStoreName() + " (replyMsgId) ",
                "CREATE INDEX ReplyMsgStore_i3 ON " + getStoreName() + " (replyRootMsgId) "};
    }
}
