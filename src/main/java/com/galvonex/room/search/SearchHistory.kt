/*
 * Room entity for rows of recent_searches. The id is assigned on insert when left null, and
 * searchInfo is stored as a byte blob through Converters.
 */
package com.galvonex.room.search

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.galvonex.room.base.Converters
import java.io.Serializable

@Entity(tableName = "recent_searches")
@TypeConverters(Converters::class)
data class SearchHistory(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    var keyWord: String?,
    var updateTime: Long?,
    var searchType: Int?,
    var searchInfoId: String?,
    var searchInfo: Serializable?
) : Serializable
