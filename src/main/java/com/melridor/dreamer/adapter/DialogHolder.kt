/*
 * Caches the name TextView of one dialog list row for reuse.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.TextView
import com.melridor.dreamer.R

class DialogHolder(itemView: View) {
    val tvName: TextView = itemView.findViewById(R.id.tvName)
}
