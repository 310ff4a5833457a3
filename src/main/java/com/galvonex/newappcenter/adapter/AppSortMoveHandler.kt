package com.galvonex.newappcenter.adapter

/**
 * Moves an item during a drag; returns false when the move is refused.
 */
interface AppSortMoveHandler {
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean
}
