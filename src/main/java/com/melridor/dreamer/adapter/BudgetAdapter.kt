/*
 * Binds a Budget row with its budget, spending, balance and remaining percentage, plus a status
 * image chosen from flag. The percentage drives both the text label and the progress bar.
 */
package com.melridor.dreamer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Budget
import com.melridor.dreamer.utils.buildTwoToneSpan
import com.melridor.dreamer.utils.getStatusStringRes
import com.melridor.dreamer.utils.buildPriceSpan

class BudgetAdapter(context: Context, layoutResId: Int, list: MutableList<Budget>?) : BaseQuickAdapter<Budget, BaseViewHolder>(layoutResId, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Budget) {
        helper.itemView?.findViewById<TextView>(R.id.etName)?.text = item.name
        helper.itemView?.findViewById<TextView>(R.id.tvBudget)?.text = "预算：${buildPriceSpan(item.money)}"
        helper.itemView?.findViewById<TextView>(R.id.tvExpense)?.text = "支出：${buildPriceSpan(item.pay)}"
        // Remaining share of the budget in percent, 0 once spending reaches the budget
        val percent = if (item.money > item.pay) (100 - item.pay * 100 / item.money).toInt() else 0
        // The balance is money minus pay, so it goes negative once spending exceeds the budget,
        // while percent stays at 0.
        val span = buildPriceSpan(item.money - item.pay).toString()
        helper.itemView.findViewById<TextView>(R.id.tvBalance).text = buildTwoToneSpan(false, "结余：", span)
        // Example: money 200 and pay 50 give 100 - 50*100/200 = 75, shown as "75%". Pay 150
        // against money 100 gives 0%.
        helper.itemView?.findViewById<TextView>(R.id.tvPercent)?.text = "$percent%"
        helper.itemView?.findViewById<ProgressBar>(R.id.pbProgress)?.progress = percent
        // flag selects the image through getStatusStringRes.
        helper.itemView?.findViewById<ImageView>(R.id.ivType)?.setImageResource(getStatusStringRes(item.flag))
    }
}
