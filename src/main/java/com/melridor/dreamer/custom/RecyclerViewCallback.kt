/*
 * Receives completed drag moves and swipes from ItemTouchHelperCallback as adapter positions.
 */
package com.melridor.dreamer.custom

interface RecyclerViewCallback {
    //移动完成的回调
    fun onItemMoved(oldPosition: Int, newPosition: Int)
    //滑动完成的回调
    fun onItemSwiped(position: Int)
}
