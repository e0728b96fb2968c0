/*
 * Connects RecyclerView drag and swipe gestures to a RecyclerViewCallback. Every item may move up
 * or down and may be swiped toward start or end. The constructor flags decide whether a long press
 * starts a drag and whether swiping is allowed at all. Completed moves and swipes are passed on as
 * adapter positions, and the callback makes the actual list changes.
 */
package com.melridor.dreamer.custom

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchHelperCallback(
    private var mCallback: RecyclerViewCallback,
    private var longPressDragEnabled: Boolean, //长按拖拽
    private var itemViewSwipeEnabled: Boolean
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val moveFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags: Int = ItemTouchHelper.START or ItemTouchHelper.END

        //调用makeMovementFlags把 moveFlags  swipeFlags 的值组合起来
        return makeMovementFlags(moveFlags, swipeFlags)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return itemViewSwipeEnabled
    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        mCallback.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper that the move was accepted, so it keeps dragging
        // the item from its new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        mCallback.onItemSwiped(viewHolder.adapterPosition)
    }
}
