/*
 * Fills one list row for each credit Account. It shows the name, the card-number suffix, the
 * amount minus money, both money values, an optional tag, a default badge, the due day relative to
 * today, and an icon loaded through GlideUtil. All formatting goes through the shared
 * buildMoneySpan, buildPriceSpan and formatMoney helpers.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildMoneySpan
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatMoney
import java.util.Calendar

class CreditAdapter(private val context: Context,
                    layoutResId: Int, data: List<Account>):
    BaseQuickAdapter<Account, BaseViewHolder>(layoutResId, data) {
    /**
     * Read once when the adapter is built, so every later bind compares due days against this day
     * of the month.
     */
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    override fun convert(holder: BaseViewHolder?, item: Account) {
        holder!!.itemView.findViewById<TextView>(R.id.etName).text = item.name
        if (!item.number.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tvBankNumber).text = "尾号：${item.number}"
        }
        // The first figure is amount minus money, so an amount of 5000 and money of 1200 give 3800
        // before formatMoney and buildMoneySpan style it.
        val debt = item.amount - item.money
        holder.itemView.findViewById<TextView>(R.id.tvDebt).text = buildMoneySpan(formatMoney(debt))
        holder.itemView.findViewById<TextView>(R.id.tvTotalAccount).text = buildPriceSpan(item.amount, "￥")
        holder.itemView.findViewById<TextView>(R.id.tvMoney).text = buildPriceSpan(item.money, "￥")
        // The tag view is hidden when the tag is null or empty, so a recycled row cannot keep
        // showing another account's tag.
        item.tag.let {
            holder.itemView.findViewById<TextView>(R.id.tvTag).run {
                if (!it.isNullOrEmpty()) {
                    text = item.tag
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvDefault).run {
            // Only the value 1 shows the default badge; any other value hides it.
            if (item.defaultPay == 1) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        item.dueDate.let {
            if (it != null && it.isNotEmpty()) {
                // drop the trailing character to get the day number
                val dueDay = it.substring(0, it.length - 1).toInt()
                // For example, with a due day of 5: on the 20th it is earlier than today, so the
                // next-month prefix is used; on the 3rd the this-month prefix is used. Both append
                // the full dueDate. On the 5th itself the today text replaces the date entirely.
                if (dueDay < currentDay) {
                    holder.itemView.findViewById<TextView>(R.id.tvDueDay).text = "还款日：下月" + item.dueDate
                } else if (dueDay > currentDay) {
                    holder.itemView.findViewById<TextView>(R.id.tvDueDay).text = "还款日：本月" + item.dueDate
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDueDay).text = "还款日：今天"
                }
            }
        }

        val imgUrl = item.icon
        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.ivIcon)
        // Loads the icon through GlideUtil with the adapter's context.
        GlideUtil.loadImage(this.context, imgUrl, ivIcon)
    }
}
