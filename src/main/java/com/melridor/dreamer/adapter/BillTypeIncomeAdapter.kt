/*
 * Shows income type names as selectable tiles, drawing the tile at selectedPosition with the
 * selected background.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEntity

class BillTypeIncomeAdapter(private val context: Context, val list: List<ItemTypeEntity>) : RecyclerView.Adapter<TypeHolder>() {

    /**
     * The adapter never changes this itself: a tap only reports a position to the listener. The
     * owner must set the new value and call a notify method so the backgrounds redraw.
     */
    var selectedPosition = 0

    var listener: OnItemSelectListener? = null

    private fun bindItem(holder: TypeHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = list[position].name

        if (selectedPosition == position) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.selected)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.unselected)
        }

        holder.itemView.setOnClickListener {
            // The position is captured at bind time, so it holds only until the list changes
            // without a rebind.
            listener?.onItemSelected(position)
        }

    }

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder {
        return TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_add_type, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
