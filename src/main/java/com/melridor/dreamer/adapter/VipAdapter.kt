/*
 * Binds each VipInfo into a list row, copying its name, original price and current price into text
 * views and drawing the original price struck through.
 */
package com.melridor.dreamer.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.VipInfo

class VipAdapter(layoutResId: Int, data: List<VipInfo>?) :
    BaseQuickAdapter<VipInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * The base adapter calls this once per row as it is bound, so each view is looked up by id on
     * every bind.
     */
    override fun convert(
        helper: BaseViewHolder,
        item: VipInfo
    ) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tvOriginPrice).text = item.origin_price
        helper.itemView.findViewById<TextView>(R.id.tvPrice).text = item.price
        // strike through the original price
        helper.itemView.findViewById<TextView>(R.id.tvOriginPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

}
