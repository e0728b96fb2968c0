/*
 * Wraps the view of one list row and holds no other state.
 */
package com.melridor.dreamer.adapter

import android.view.View

class ItemViewHolder(val itemView: View) {
}
