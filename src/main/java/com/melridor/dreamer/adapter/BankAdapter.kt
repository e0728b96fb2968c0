/*
 * Binds one bank Account to a list row: its name, tail number, price text for the balance, tag,
 * default-payment badge and an icon loaded through GlideUtil. Every view is looked up on each
 * convert call, so each recycled row is fully rewritten apart from the badge.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildPriceSpan

class BankAdapter(private val context: Context, layoutResId: Int, data: List<Account>) : BaseQuickAdapter<Account, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Account) {
        helper!!.itemView.findViewById<TextView>(R.id.etName).text = item.name
        // A null or empty number clears tvBankNumber, so a recycled row shows no stale text.
        if (item.number?.isNotEmpty() == true) {
            helper.itemView.findViewById<TextView>(R.id.tvBankNumber).text = "尾号：${item.number}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvBankNumber).text = ""
        }

        helper.itemView.findViewById<TextView>(R.id.tvAccount).text = buildPriceSpan(item.money, "￥")
        // An empty or null tag falls back to the fixed label 储蓄卡.
        helper.itemView.findViewById<TextView>(R.id.tvTag).text = if (item.tag.isNullOrEmpty()) "储蓄卡" else item.tag
        // defaultPay 1 shows the badge and any other value hides it; a null defaultPay leaves the
        // badge's visibility as the row last had it.
        item.defaultPay?.let { if (it == 1) {helper.itemView.findViewById<TextView>(R.id.tvDefault).visibility = View.VISIBLE } else {helper.itemView.findViewById<TextView>(R.id.tvDefault).visibility = View.GONE }}

        val icon = item.icon
        // The context passed to the constructor is used only here, for the image load.
        GlideUtil.loadImage(context, icon, helper.itemView.findViewById(R.id.ivIcon))
    }
}
