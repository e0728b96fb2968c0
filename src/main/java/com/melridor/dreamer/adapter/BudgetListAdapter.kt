/*
 * Binds monthly budget rows: each row shows its month and year, budget and expense, and a trend
 * line comparing its expense with the row after it. The comparison reads directly from the
 * adapter's data list by layout position, so the list order decides which month each row is
 * compared with. The formatting helpers build the spanned price and month texts, and the trend
 * line gets its colour span here.
 */
package com.melridor.dreamer.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.buildTwoSizeSpan
import java.util.Calendar
import kotlin.math.min

class BudgetListAdapter(
        layoutResId: Int,
        data: MutableList<BudgetList>
) : BaseQuickAdapter<BudgetList, BaseViewHolder>(layoutResId, data) {


    init {
        val calendar = Calendar.getInstance()
        calendar.get(Calendar.YEAR)
        calendar.get(Calendar.MONTH)
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: BudgetList) {
        helper!!.itemView.apply {

            findViewById<TextView>(R.id.tvMonth).text = buildTwoSizeSpan(item.month.toString(),"月 ${item.year}年",22f,12f)
            findViewById<TextView>(R.id.tvBudget).text = buildPriceSpan(item.money, prefix = "￥")
            findViewById<TextView>(R.id.tvExpense).text = buildPriceSpan(item.expense, prefix = "￥")

            // The last row has no following item, so its trend text and icon are cleared.
            if (helper.layoutPosition + 1 < data.size) {
                val ratioItem = data[helper.layoutPosition + 1]
                // A negative difference means this row spent less than the row below it, and a
                // positive one means it spent more. Zero takes the else branch, which clears the
                // trend icon.
                val ratio = item.expense - ratioItem.expense
                val result = when {
                    ratio < 0 -> {
                        val per = min(((-ratio / ratioItem.expense) * 100).toInt(), 100)
                        findViewById<TextView>(R.id.tvTrend).setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(2131624491), null)
                        "支出减少${per}%"
                    }
                    ratio > 0 -> {
                        // The percentage is relative to the compared row's expense and is capped
                        // at 100. For example, 300 against 100 gives a difference of 200, which is
                        // 200%, and is shown as 100.
                        val per = min(((ratio / ratioItem.expense) * 100).toInt(), 100)
                        findViewById<TextView>(R.id.tvTrend).setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(2131624492), null)
                        "支出增加${per}%"
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvTrend).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        " 持平"
                    }
                }

                // No prefix is passed here, so the balance has no currency sign, unlike the budget
                // and expense texts.
                val balance = buildPriceSpan(item.money - item.expense)
                val str = "结余：$balance,比${ratioItem.month}月$result"
                val span = SpannableStringBuilder(str).also { sp ->
                    sp.setSpan(ForegroundColorSpan(BaseApplication.instance.resources.getColor(2131099968)), 3, balance.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                findViewById<TextView>(R.id.tvTrend).text = span
            } else {
                // Recycled views may still hold a previous row's icon and text, so both are reset.
                findViewById<TextView>(R.id.tvTrend).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                findViewById<TextView>(R.id.tvTrend).text = ""
            }
        }
    }
}
