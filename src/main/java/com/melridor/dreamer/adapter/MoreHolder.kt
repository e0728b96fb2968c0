/*
 * Holds the four views of one item_more row. They are looked up once when the holder is created,
 * so MoreAdapter can reuse them on each bind.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R

class MoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvIcon = itemView.findViewById<TextView>(R.id.tvIcon)
    val tvItem = itemView.findViewById<TextView>(R.id.tvItem)
    val tvRight = itemView.findViewById<TextView>(R.id.tvRight)
    val vTop = itemView.findViewById<View>(R.id.vTop)
}
