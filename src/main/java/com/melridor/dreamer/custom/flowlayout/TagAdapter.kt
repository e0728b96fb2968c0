package com.melridor.dreamer.custom.flowlayout

import android.view.View

/**
 * Supplies the tag views of a TagFlowLayout from a list. After changing the items (or their
 * flags), call notifyDataChanged and the layout builds its views again.
 */
abstract class TagAdapter<T>(private val mTagDatas: List<T>) {

    private var onDataChangedListener: (() -> Unit)? = null

    val count: Int
        get() = mTagDatas.size

    /**
     * position must be in 0 until count.
     */
    fun getItem(position: Int): T = mTagDatas[position]

    fun getmTagDatas(): List<T> = mTagDatas

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View

    /**
     * Does nothing until the adapter is set on a TagFlowLayout, which registers the listener.
     */
    fun notifyDataChanged() {
        onDataChangedListener?.invoke()
    }

    /**
     * Holds only one listener; TagFlowLayout clears it when its adapter is replaced.
     */
    internal fun setOnDataChangedListener(listener: (() -> Unit)?) {
        onDataChangedListener = listener
    }
}
