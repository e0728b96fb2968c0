/*
 * RecyclerView adapter that shows each account as one text cell with the name followed by the
 * number. The cell at selectedPosition gets the selected background and every other cell gets the
 * normal one. Clicks are passed on as positions to onItemClickListener; the adapter does not
 * change selectedPosition itself.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Account

class AccountAdapter(private val context: Context, private val accounts: List<Account>) : RecyclerView.Adapter<TypeHolder>() {
    var onItemClickListener: OnItemSelectListener? = null
    /**
     * Stays 0 in the code shown here, so the first account is the one highlighted.
     */
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder {
        return TypeHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_bill_income, parent, false))
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        // Name and number are joined with no separator, so "Cash" and "1234" show as "Cash1234".
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = accounts[position].name + accounts[position].number
        if (selectedPosition == position) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.bg_circle_item_select_type)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setBackgroundResource(R.drawable.bg_circle_item_select_type_normal)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemSelected(position)
        }
    }
}
