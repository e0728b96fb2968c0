/*
 * Generic callback the dialogs use to hand back one chosen item.
 */
package com.melridor.dreamer.dialog

interface SelectListener<T> {
    fun onSelected(icon: T)
}
