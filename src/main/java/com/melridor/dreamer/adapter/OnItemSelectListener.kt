/*
 * Callback that reports which position was selected.
 */
package com.melridor.dreamer.adapter

interface OnItemSelectListener {
    fun onItemSelected(position: Int)
}
