/*
 * Binds a TagAdapter's items as child views. Setting adapter detaches the old adapter's change
 * listener, attaches a new one and rebuilds the views. A later notifyDataChanged on the adapter
 * rebuilds them again through changeAdapter.
 */
package com.melridor.dreamer.custom.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * FlowLayout that shows one view per item of its TagAdapter and reports taps on them to the
 * OnTagClickListener. A disabled layout ignores taps.
 */
class TagFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    private var onTagClickListener: OnTagClickListener? = null

    constructor(context: Context) : this(context, null)

    var adapter: TagAdapter<*>? = null
        set(value) {
            // Detaching stops a replaced adapter from rebuilding this layout later.
            field?.setOnDataChangedListener(null)
            field = value
            value?.setOnDataChangedListener { changeAdapter() }
            changeAdapter()
        }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }

    private fun <T> bindViews(tagAdapter: TagAdapter<T>) {
        for (position in 0 until tagAdapter.count) {
            val tagView = tagAdapter.getView(this, position, tagAdapter.getItem(position))
            tagView.setOnClickListener { v ->
                if (isEnabled) {
                    onTagClickListener?.onTagClick(v, position, this)
                }
            }
            addView(tagView)
        }
    }

    private fun changeAdapter() {
        // Every view is dropped and recreated; nothing is reused between rebuilds.
        removeAllViews()
        adapter?.let { bindViews(it) }
    }

    fun interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean
    }
}
