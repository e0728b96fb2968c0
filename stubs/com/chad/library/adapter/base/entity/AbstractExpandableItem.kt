// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served here): holds the expanded state and the sub items.
package com.chad.library.adapter.base.entity

abstract class AbstractExpandableItem<T> : IExpandable<T> {
    protected var mExpandable = false
    protected var mSubItems: MutableList<T>? = null

    override fun isExpanded(): Boolean = mExpandable

    override fun setExpanded(expanded: Boolean) {
        mExpandable = expanded
    }

    override fun getSubItems(): MutableList<T>? = mSubItems

    fun hasSubItem(): Boolean = !mSubItems.isNullOrEmpty()

    fun setSubItems(list: MutableList<T>?) {
        mSubItems = list
    }

    fun addSubItem(subItem: T) {
        (mSubItems ?: ArrayList<T>().also { mSubItems = it }).add(subItem)
    }
}
