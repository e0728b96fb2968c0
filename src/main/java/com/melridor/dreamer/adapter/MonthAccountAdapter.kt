/*
 * Binds one MonthBillAccount per row, showing the payment name, the amount as a ￥ price span, and
 * its share as both percentage text and progress bar fill.
 */
package com.melridor.dreamer.adapter

import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.MonthBillAccount
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatTwoDecimals

class MonthAccountAdapter(@LayoutRes layoutResId: Int,@Nullable list: MutableList<MonthBillAccount>?) : BaseQuickAdapter<MonthBillAccount, BaseViewHolder>(layoutResId,list) {

    /**
     * Each view access is null-safe, so a null holder leaves the row untouched.
     */
    override fun convert(holder: BaseViewHolder?, item: MonthBillAccount) {
        holder?.itemView?.findViewById<TextView>(R.id.etName)?.text = item.pay_name

        holder?.itemView?.findViewById<TextView>(R.id.tvMoney)?.text = buildPriceSpan(item.money,"￥")
        holder?.itemView?.findViewById<TextView>(R.id.tvPercent)?.text = item.percent.formatTwoDecimals()+ "%"
        // toInt drops the fraction, so a percent of 37.86 fills the bar to 37 while the text keeps
        // the decimals.
        holder?.itemView?.findViewById<ProgressBar>(R.id.progress)?.progress=item.percent.toInt()

    }
}
