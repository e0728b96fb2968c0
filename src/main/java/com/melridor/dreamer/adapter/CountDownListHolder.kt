/*
 * Holds the views of one countdown row. Each view is looked up once when the holder is created,
 * and CountDownListAdapter reads and updates these fields on every bind.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R

class CountDownListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvName: TextView = itemView.findViewById(R.id.tvName)
    val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    val tvCount: TextView = itemView.findViewById(R.id.tvCount)
    val tvCreatedTime: TextView = itemView.findViewById(R.id.tvCreatedTime)
    private val divider: View = itemView.findViewById(R.id.divider)
    /**
     * ivFinish and ivOutTime are toggled on each bind to show finished and overdue states.
     */
    val ivFinish: ImageView = itemView.findViewById(R.id.ivFinish)
    val ivOutTime: ImageView = itemView.findViewById(R.id.ivOutTime)

}
