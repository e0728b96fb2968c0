/*
 * RecyclerView adapter that lists AccountType entries. Each row shows the type's name, its desc
 * and the drawable resource stored in indicator. A row click reports its position to the listener
 * set through setOnItemClickListener, and item ids are the positions themselves.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.AccountType

class AccountTypeAdapter(private val context: Context, private val types: List<AccountType>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Because this is lateinit, the listener must be set before any row is clicked; reading it
     * while unset throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemSelectListener

    fun setOnItemClickListener(onItemClickListener: OnItemSelectListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemId(position: Int): Long {

        // Ids equal positions, so they identify slots rather than types; they only matter if
        // stable ids are turned on.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return types.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return BankListHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_type_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bankListHolder = holder as BankListHolder
        val account = types[position]
        bankListHolder.itemView.findViewById<TextView>(R.id.tvAccountType).text = account.name
        bankListHolder.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(account.indicator)
        holder.itemView.findViewById<TextView>(R.id.tvAccountDesc).text = account.desc

        bankListHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemSelected(position)
        }

    }

}
