/*
 * Feeds a list of Icon entries to an adapter-backed list or grid, showing each entry's name and
 * image in a row layout that is reused between positions.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.utils.loadImage

class LogoAdapter(private val context: Context,
                  private val icons: List<Icon>) : BaseAdapter() {
    /**
     * The position doubles as the id, so ids follow list order rather than the icons themselves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return icons.size
    }

    override fun getItem(position: Int): Any {
        return icons[position]
    }

    /**
     * Inflates a row only when no recycled view is passed and keeps its LogoHolder in the view
     * tag, so recycled rows skip the view lookups. Name and image are set on every call because a
     * recycled row still shows its previous entry.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var itemView = convertView
        val holder: LogoHolder
        if (itemView == null) {
            itemView =
                LayoutInflater.from(context).inflate(R.layout.layout_logo_item, parent, false)
            holder = LogoHolder(itemView)
            itemView.tag = holder
        } else {
            holder = itemView.tag as LogoHolder
        }
        holder.tvName.text = icons[position].name
        loadImage(context, icons[position].icon, holder.ivLogo)
        return itemView!!
    }
}
