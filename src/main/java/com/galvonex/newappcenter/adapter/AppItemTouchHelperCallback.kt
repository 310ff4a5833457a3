/*
 * Lets the user drag apps in a grid in all four directions while disabling swipes, and passes each
 * step of a drag to the AppSortMoveHandler it was built with.
 */
package com.galvonex.newappcenter.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class AppItemTouchHelperCallback(private val moveHandler: AppSortMoveHandler) :
        ItemTouchHelper.Callback() {
    override fun isLongPressDragEnabled(): Boolean {
        // A drag starts only through an explicit startDrag call, such as AppCategoryAdapter's
        // long-press handler, and never through ItemTouchHelper's own long-press detection.
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags: Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags: Int = 0
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returns the handler's result, which tells ItemTouchHelper whether the item actually
        // moved to the target's position.
        return moveHandler.moveItem(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
