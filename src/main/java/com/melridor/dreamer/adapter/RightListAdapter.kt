/*
 * Lists RightBean items of any subtype in rows that each show one text label. A BankCard shows its
 * name and any other bean shows its title.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BankCard
import com.melridor.dreamer.bean.RightBean

class RightListAdapter<T : RightBean>(
    private var items: List<T>,
    private val context: Context
) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return items.size.toLong()
    }

    /**
     * Reuses a recycled row through the DialogHolder stored in its tag. A new row is inflated with
     * no parent.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var itemView = convertView
        val holder: DialogHolder
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.item_right_dialog, null)
            holder = DialogHolder(itemView)
            itemView.tag = holder
        } else holder = itemView.tag as DialogHolder
        // The BankCard check comes first, so a BankCard shows its name and never its title.
        if (items[position] is BankCard) holder.tvName.text =
            (items[position] as BankCard).name else holder.tvName.text =
            items[position]?.title
        return itemView!!
    }

}
