/*
 * Binds each Wish to a row of a BaseQuickAdapter list: title, target money, amount saved and,
 * unless the status is -1, the remaining balance with its hint. The saved amount is written back
 * into the Wish during binding. The item itself therefore changes, and any later reader of
 * saveMoney sees the recomputed sum.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.custom.MoneyTextView
import com.melridor.dreamer.utils.buildPriceSpan

class WishAdapter(layoutResId: Int, data: MutableList<Wish>) :
    BaseQuickAdapter<Wish, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Wish) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        helper.itemView.findViewById<MoneyTextView>(R.id.tvTargetMoney).text =
            buildPriceSpan(item.money)
        // Saved is the sum of the plan's deposits, the same on every bind; without a list the
        // server's value stays.
        item.list?.let { list -> item.saveMoney = list.sumOf { it.money } }
        helper.itemView.findViewById<MoneyTextView>(R.id.tvSaveMoney).text =
            buildPriceSpan(item.saveMoney)
        // Balance is the target minus the amount saved. For example, a target of 500 with deposits
        // of 120 and 80 gives 200 saved and a balance of 300. The balance goes negative when
        // deposits exceed the target.
        val balance = item.money - item.saveMoney
        // A status of -1 hides both the balance and its hint, and any other status shows them.
        // Both branches set visibility, so a recycled row never keeps the previous row's state.
        if (item.status != -1) {
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).text =
                buildPriceSpan(balance)
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvBalanceHint).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvBalanceHint).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).visibility = View.GONE
        }
    }


}
