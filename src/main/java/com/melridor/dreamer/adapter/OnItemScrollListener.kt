/*
 * Callback that reports a view, its position and a float offset during scrolling.
 */
package com.melridor.dreamer.adapter

import android.view.View

interface OnItemScrollListener {
    fun onItemScrolled(view: View?, position: Int, offset: Float)
}
