package com.dornemex.eas.eclite.cache

import com.dornemex.eas.eclite.model.RecMessageItem
import com.kdweibo.android.dao.GroupMessageDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reply index in a group's message database and the tag → calendar cache in the main store. */
@RunWith(RobolectricTestRunner::class)
class MessageStoresTest {

    private fun reply(msgId: String, replyMsgId: String, rootId: String, sendTime: String) = RecMessageItem().apply {
        this.msgId = msgId; this.replyMsgId = replyMsgId; replyRootMsgId = rootId; this.sendTime = sendTime; groupId = "grp-1"
    }

    @Test
    fun repliesStoredInSendOrderWithLastContinuousOne() {
        val db = GroupMessageDatabase.getDatabase("grp-1", true)
        ReplyMsgStore.saveOneReplyMsg(db, reply("m3", "m2", "m1", "0003"), false)
        ReplyMsgStore.saveOneReplyMsg(db, reply("m2", "m1", "m1", "0002"), false)
        ReplyMsgStore.saveOneReplyMsg(db, reply("m4", "", "m1", "0004"), false) // no reply id: not stored
        ReplyMsgStore.saveOneReplyMsg(db, reply("", "m1", "m1", "0006"), true) // no id: not stored
        // continuous on a stored row: only its flag changes (root and time stay)
        ReplyMsgStore.saveOneReplyMsg(db, reply("m2", "m1", "other", "0009"), true)
        // continuous and new: inserted flagged
        ReplyMsgStore.saveOneReplyMsg(db, reply("m5", "m3", "m1", "0005"), true)
        // saved again not continuous: ignored, flag kept
        ReplyMsgStore.saveOneReplyMsg(db, reply("m5", "m3", "m1", "0005"), false)

        val continuous = arrayOfNulls<String>(1)
        assertEquals(listOf("m2", "m3", "m5"), ReplyMsgStore.getMsgIdsByReplyRootMsgId("grp-1", "m1", continuous))
        assertEquals("m5", continuous[0])

        val none = arrayOf("unchanged")
        assertEquals(emptyList<String>(), ReplyMsgStore.getMsgIdsByReplyRootMsgId("grp-2", "m1", none))
        assertEquals("unchanged", none[0])
    }

    @Test
    fun tagCalendarIdsUpdatedReadAndDeleted() {
        assertEquals(1, TagRingCacheItem.update("t1", "cal-1")) // new: row id
        assertEquals(2, TagRingCacheItem.update("t2", "cal-2"))
        assertEquals(3, TagRingCacheItem.update("t3", "cal-3"))
        assertEquals(1, TagRingCacheItem.update("t2", "cal-2b")) // known: one row updated
        assertEquals("cal-2b", TagRingCacheItem.getCalendarIdByTagId("t2"))
        assertNull(TagRingCacheItem.getCalendarIdByTagId("t9"))

        assertEquals(0, TagRingCacheItem.deleteMore(4)) // fewer tags than the count: nothing
        assertEquals("cal-3", TagRingCacheItem.getCalendarIdByTagId("t3"))
        assertEquals(1, TagRingCacheItem.deleteMore(2)) // keeps the first two tags
        assertNull(TagRingCacheItem.getCalendarIdByTagId("t3"))
        assertEquals("cal-1", TagRingCacheItem.getCalendarIdByTagId("t1"))

        TagRingCacheItem.deleteByTagId("t1")
        assertNull(TagRingCacheItem.getCalendarIdByTagId("t1"))
        assertEquals("cal-2b", TagRingCacheItem.getCalendarIdByTagId("t2"))
    }
}
