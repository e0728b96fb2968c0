/*
 * Fills each row of a ranked bill list: the bill name, its note, its rank number, and the amount
 * formatted with a currency sign. The rank badge is styled by adapter position. The first three
 * positions each get their own background colour and light text, and every later row gets one
 * shared neutral style. The badge colour is written into the tvRank background drawable, so that
 * background must be a GradientDrawable.
 */
package com.melridor.dreamer.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.utils.buildPriceSpan

/**
 * 年榜月榜适配器
 */
class MonthRankAdapter(layoutResId: Int, data: MutableList<BillWrapper>?) :
    BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: BillWrapper) {
        helper?.itemView?.apply {
            // A null bill leaves the name empty instead of throwing.
            findViewById<TextView>(R.id.etName)?.text = item.bill?.name
        }

        helper?.itemView?.apply {
            val noNote = "没有备注哦"
            // Notes that are null or empty show a fixed placeholder. Otherwise each "#" becomes a
            // space, so "#work#trip" shows as " work trip".
            findViewById<TextView>(R.id.tvNote)?.text = if (item.bill?.note.isNullOrEmpty()) {
                noNote
            } else {
                item.bill?.note?.replace("#", " ")
            }
        }

        helper?.itemView?.apply {
            // Ranks are 1-based, so layoutPosition 0 shows "1".
            findViewById<TextView>(R.id.tvRank)?.text = (helper.layoutPosition + 1).toString()
        }

        helper?.itemView?.apply {
            findViewById<TextView>(R.id.tvMoney)?.text =
                buildPriceSpan(item.bill.money,"￥")
        }

        // Throws if the holder is null. The cast below throws if the tvRank background is not a
        // GradientDrawable.
        val rank = helper!!.itemView.findViewById<TextView>(R.id.tvRank)
        val rankDrawable = rank.background as GradientDrawable
        // The badge colour is reset on every bind, so a recycled view never keeps an earlier row's
        // colour.
        when {
            helper.position == 0 -> {
                rankDrawable.setColor(Color.parseColor("#e42b18"))
                helper.itemView.findViewById<TextView>(R.id.tvRank)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            helper.position == 1 -> {
                rankDrawable.setColor(Color.parseColor("#ff7100"))
                helper.itemView.findViewById<TextView>(R.id.tvRank)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            helper.position == 2 -> {
                rankDrawable.setColor(Color.parseColor("#ffb900"))
                helper.itemView.findViewById<TextView>(R.id.tvRank)
                    .setTextColor(Color.parseColor("#ffffff"))
            }
            else -> {
                rankDrawable.setColor(Color.parseColor("#e6e7e7"))
                helper.itemView.findViewById<TextView>(R.id.tvRank)
                    .setTextColor(Color.parseColor("#808080"))
            }
        }
    }
}
