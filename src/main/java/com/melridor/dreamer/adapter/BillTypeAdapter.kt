/*
 * Feeds a list of ItemTypeEntity values to a list widget, one inflated row per entry, with one
 * entry marked as selected. The selected row's image comes from getStatusStringRes of the entry's
 * flag, and every other row's image comes from getStatusColorRes. setSelectedPosition only stores
 * the index, so rows show the new selection when they are next bound through getView.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.utils.getStatusColorRes
import com.melridor.dreamer.utils.getStatusStringRes

class BillTypeAdapter(private val context: Context, private val billTypes: List<ItemTypeEntity>) : BaseAdapter() {
    /**
     * Starts at 0, so the first entry shows as selected until a caller picks another. A value
     * outside 0 until getCount matches no row, so every row then uses the unselected image.
     */
    private var selectedPosition = 0
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getCount(): Int {
        return billTypes.size
    }

    override fun getItem(position: Int): Any {
        return billTypes[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val billType = billTypes[position]
        var convertView = convertView
        val holder: ItemViewHolder
        // A row view is inflated and tagged with its holder only when none is passed in. Otherwise
        // the holder stored in the tag by that earlier inflate is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493057, parent, false)
            holder = ItemViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ItemViewHolder
        }
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = billType.name

        // Both branches set the image, so a recycled row never keeps the image of the row it
        // showed before.
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.ivBg).setImageResource(
                    getStatusStringRes(
                            billType.flag
                    )
            )
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivBg).setImageResource(
                    getStatusColorRes(
                            billType.flag
                    )
            )

        }
        return convertView!!
    }
}
