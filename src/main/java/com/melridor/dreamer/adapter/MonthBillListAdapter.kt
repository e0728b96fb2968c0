/*
 * Binds each MonthList to a row with separate year and month labels, and shows the month's expense
 * as ￥ followed by formatMoney output.
 */
package com.melridor.dreamer.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.MonthList
import com.melridor.dreamer.utils.formatMoney

class MonthBillListAdapter(@LayoutRes layoutResId: Int, @Nullable list: MutableList<MonthList>?) : BaseQuickAdapter<MonthList, BaseViewHolder>(layoutResId,list) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, list: MonthList?) {
        holder?.itemView?.findViewById<TextView>(R.id.tvYear)?.text = list?.year.toString()+'年'

        holder?.itemView?.findViewById<TextView>(R.id.tvMonth)?.text = list?.month.toString()+'月'

        // A null item or null money falls back to 0.0, so the expense still reads as a formatted
        // zero while year and month read null.
        holder?.itemView?.findViewById<TextView>(R.id.tvExpense)?.text = "￥ ${formatMoney(list?.money ?: 0.0)}"

    }
}
