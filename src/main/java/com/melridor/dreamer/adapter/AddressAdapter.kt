/*
 * RecyclerView adapter that lists AMap PoiItem search results in two-text rows, with the title on
 * top and a description below. Clicks pass the row position to the optional onItemClickListener,
 * and nothing happens when it is null.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.melridor.dreamer.R

class AddressAdapter(private val context: Context, private val items: List<PoiItem>) : RecyclerView.Adapter<RecyclerViewHolder>() {

    var onItemClickListener: OnItemSelectListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_list_2_text, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val icon = items[position]
        holder.itemView.findViewById<TextView>(R.id.etName).text = icon.title
        // With no snippet, the row falls back to cityName and adName joined with no space, so
        // "Hangzhou" and "Xihu" read "HangzhouXihu".
        if (icon.snippet.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).text = icon.cityName + icon.adName
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).text = icon.snippet
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemSelected(position)
        }

    }
}
