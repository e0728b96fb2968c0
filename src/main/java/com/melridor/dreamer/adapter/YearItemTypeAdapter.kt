/*
 * Binds each ItemType to a row showing its name, its percent with two decimals, its money with a
 * "￥" prefix via buildPriceSpan, and an icon chosen by getStatusStringRes from the flag.
 */
package com.melridor.dreamer.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemType
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.getStatusStringRes

class YearItemTypeAdapter(layoutResId: Int, data: MutableList<ItemType>) :
    BaseQuickAdapter<ItemType, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ItemType) {
        helper.itemView.findViewById<TextView>(R.id.etName).text = item.name
        // The text is whatever formatTwoDecimals returns, followed by a literal % sign. No scaling
        // happens here, so percent must already be on the scale the user should see.
        helper.itemView.findViewById<TextView>(R.id.tvNote).text =
            "${item.percent.formatTwoDecimals()}%"
        helper.itemView.findViewById<TextView>(R.id.tvMoney).text =
            buildPriceSpan(item.money, "￥")
        // This is the same flag-to-image lookup that BillTypeAdapter uses for its selected row, so
        // a given flag maps to the same image in both.
        helper.itemView.findViewById<ImageView>(R.id.ivType)
            .setImageResource(getStatusStringRes(item.flag))
    }

}
