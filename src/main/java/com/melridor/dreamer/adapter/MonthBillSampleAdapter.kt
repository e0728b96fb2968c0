/*
 * Binds one BillMonth per row as a monthly summary: the date text plus expense, income and
 * balance, each prefixed by its label and passed through buildPriceSpan.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.utils.buildPriceSpan

class MonthBillSampleAdapter(@LayoutRes layoutResId: Int, @Nullable list: MutableList<BillMonth>?) : BaseQuickAdapter<BillMonth, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: BillMonth) {

        helper.itemView.findViewById<TextView>(R.id.tvMonth).text = item.date
        // buildPriceSpan gets only the amount here, without the ￥ argument that the other adapters
        // pass.
        helper.itemView.findViewById<TextView>(R.id.tvExpense).text = "支出："+ buildPriceSpan(item.expense)
        helper.itemView.findViewById<TextView>(R.id.tvIncome).text = "收入:"+ buildPriceSpan(item.income)
        helper.itemView.findViewById<TextView>(R.id.tvBalance).text = "余额:"+ buildPriceSpan(item.balance)

    }
}
