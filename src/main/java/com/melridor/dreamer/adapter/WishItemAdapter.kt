/*
 * Binds each WishItem to a row showing its creation time, its amount passed through formatMoney,
 * and its note. A fixed placeholder text is shown when the note is null or empty.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.utils.formatMoney

class WishItemAdapter(layoutResId: Int, list: MutableList<WishItem>?) :
    BaseQuickAdapter<WishItem, BaseViewHolder>(
        layoutResId, list
    ) {
    /**
     * The holder and item must not be null: both are unwrapped with !!, and a null in either one
     * throws a NullPointerException.
     */
    override fun convert(holder: BaseViewHolder?, item: WishItem?) {
        holder!!.itemView.findViewById<TextView>(R.id.tvCreatedTime).text = item?.createdTime
        holder.itemView.findViewById<TextView>(R.id.tvMoney).text = formatMoney(item!!.money)
        holder.itemView.findViewById<TextView>(R.id.tvNote).text =
            if (item.note.isNullOrEmpty()) "没有备注呢" else item.note
    }
}
