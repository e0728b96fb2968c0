// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served here): an item with sub items that can be expanded.
package com.chad.library.adapter.base.entity

interface IExpandable<T> {
    fun isExpanded(): Boolean
    fun setExpanded(expanded: Boolean)
    fun getSubItems(): MutableList<T>?
    fun getLevel(): Int
}
