// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served here): an item that tells the adapter its view type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    fun getItemType(): Int
}
