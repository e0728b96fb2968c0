/*
 * Renders search hits over BillWrapper. Each row shows a type icon from the bill flag, the date,
 * the formatted amount, and the name, note and pay_name with the first match of keyword
 * highlighted. The amount colour is picked from the bill type and then overridden for marked
 * bills. Tapping a row opens BillDetailActivity with the wrapper as the "data" extra. keyword is
 * read during binding, so it must be set before the rows are (re)bound.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.utils.buildColorSpan
import com.melridor.dreamer.utils.buildMoneySpan
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.getStatusStringRes
import com.melridor.dreamer.utils.formatTwoDigits

class SearchResultAdapter(
    val context: Context,
    layoutResId: Int,
    list: List<BillWrapper>?
) :
    BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, list) {
    /**
     * An empty keyword makes indexOf return 0, so every field gets a highlight span from 0 to 0.
     */
    var keyword = ""
    override fun convert(helper: BaseViewHolder, item: BillWrapper) {
        // item.bill must be non-null: the !! here throws before any later check is reached.
        helper.getView<ImageView>(R.id.imgType).setImageResource(
            getStatusStringRes(item.bill!!.flag)
        )
        // The month is not padded, the day is padded by formatTwoDigits, and the time text follows
        // after a space.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text =
            item.time.year.toString() + "年" + item.time.month + "月" + formatTwoDigits(item.time.day) + "日 " + item.time?.time
        helper.itemView.findViewById<TextView>(R.id.tvMoney).text =
            buildMoneySpan(item.bill!!.money.formatTwoDecimals())
        // indexOf is case-sensitive and finds only the first match, e.g. name "午餐午餐" with keyword
        // "午餐" gives 0, so the span is 0 to 2.
        val findName: Int = item.bill!!.name.indexOf(keyword)
        if (findName != -1) {
            helper.itemView.findViewById<TextView>(R.id.tvName).text =
                buildColorSpan(item.bill!!.name, findName, findName + keyword.length)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvName).text = item.bill!!.name
        }
        val findNote: Int = item.bill!!.note.indexOf(keyword)
        if (findNote != -1) {
            helper.itemView.findViewById<TextView>(R.id.tvNote).text =
                buildColorSpan(item.bill!!.note, findNote, findNote + keyword.length)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvNote).text = item.bill!!.note
        }
        val findTag: Int = item.bill!!.pay_name.indexOf(keyword)
        if (findTag != -1) {
            helper.itemView.findViewById<TextView>(R.id.tvDesc).text =
                buildColorSpan(item.bill!!.pay_name, findTag, findTag + keyword.length)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.bill!!.pay_name
        }
        // Only the EXPENSE ordinal uses the amount colour; every other type value uses the income
        // colour.
        if (item.bill != null && item.bill!!.type == BillType.EXPENSE.ordinal) {
            val tvMoney = helper.getView<TextView>(R.id.tvMoney)
            tvMoney?.setTextColor(context.resources.getColor(R.color.amount))
        } else {
            val tvMoney = helper.getView<TextView>(R.id.tvMoney)
            tvMoney?.setTextColor(context.resources.getColor(R.color.income))
        }
        // A new listener is attached on each bind, capturing the current item. putExtra with the
        // wrapper compiles only because BillWrapper is Serializable or Parcelable.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, BillDetailActivity::class.java)
                intent.putExtra(
                    "data",
                    item
                )
                context.startActivity(intent)
            }
        })
        // This runs after the type-based colour, so marked bills always end up green whatever
        // their type.
        if (item.bill != null && item.bill!!.isMark == 1) {
            val tvMoney = helper.getView<TextView>(R.id.tvMoney)
            tvMoney?.setTextColor(context.resources.getColor(R.color.main_green))
        }
    }
}
