/*
 * Binds one ItemType per row of a ranked breakdown, showing the name, percentage, rank number and
 * ￥ amount, then paints the rank badge. Badge colours follow the row's adapter position, not
 * item.rank. The first three rows each get their own fill with white text, and every later row
 * gets a grey fill with grey text.
 */
package com.melridor.dreamer.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemType
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatTwoDecimals

class MonthItemTypeAdapter(@LayoutRes layoutResId: Int,@Nullable list: MutableList<ItemType>?) : BaseQuickAdapter<ItemType, BaseViewHolder>(layoutResId,list) {


    override fun convert(holder: BaseViewHolder?, item: ItemType) {
        holder?.itemView?.findViewById<TextView>(R.id.etName)?.text = item.name

        holder?.itemView?.findViewById<TextView>(R.id.tvNote)?.text = item.percent.formatTwoDecimals()+ "%"

        holder?.itemView?.findViewById<TextView>(R.id.tvRank)?.text = item.rank.toString()

        holder?.itemView?.findViewById<TextView>(R.id.tvMoney)?.text = buildPriceSpan(item.money,"￥")

        val tvRank = holder!!.itemView.findViewById<TextView>(R.id.tvRank)
        // The rank view's background must be a GradientDrawable, or this cast fails; its fill is
        // then changed in place.
        val background = tvRank.background as GradientDrawable
        // Every branch sets both fill and text colour because rows are recycled: a view that
        // showed a top-three badge must be reset when it is rebound lower in the list.
        when (holder.position) {
            0 -> {
                background.setColor(Color.parseColor("#e42b18"))
                holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(Color.parseColor("#ffffff"))
            }
            1 -> {
                background.setColor(Color.parseColor("#ff7100"))
                holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(Color.parseColor("#ffffff"))
            }
            2 -> {
                background.setColor(Color.parseColor("#ffb900"))
                holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(Color.parseColor("#ffffff"))
            }
            else -> {
                background.setColor(Color.parseColor("#e6e7e7"))
                holder.itemView.findViewById<TextView>(R.id.tvRank).setTextColor(Color.parseColor("#808080"))
            }
        }

    }
    
}
