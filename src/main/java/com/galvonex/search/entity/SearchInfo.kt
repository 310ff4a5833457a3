package com.galvonex.search.entity

import java.io.Serializable

/**
 * What a recent search refers to: its type and, when the search picked an item, that item's id.
 * It is kept in the search history by Java serialization.
 */
class SearchInfo(var searchType: Int? = null, var id: String? = null) : Serializable {

    /**
     * One history row per type and item, or per type and keyword when no item was picked; null
     * when there is neither.
     */
    fun getSearchInfoId(keyWord: String): String? {
        val key = if (id.isNullOrEmpty()) keyWord else id
        return if (key.isNullOrEmpty()) null else "${searchType}_$key"
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
