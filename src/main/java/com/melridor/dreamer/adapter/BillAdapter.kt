/*
 * Binds a BillWrapper row from three sources: the bill's user, category, amount and direction; the
 * address's province and city; and its time. Tapping the user id opens CUserInfoActivity for that
 * user.
 */
package com.melridor.dreamer.adapter

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.console.CUserInfoActivity
import com.melridor.dreamer.utils.formatMoney

class BillAdapter(layoutResId: Int, list: MutableList<BillWrapper>?) : BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: BillWrapper) {
        helper.itemView.findViewById<TextView>(R.id.tvUserId).text = "用户ID：" + item.bill.user_id
        helper.itemView.findViewById<TextView>(R.id.tvType).text = item.bill.name + "-" + item.bill.note
        helper.itemView.findViewById<TextView>(R.id.tvMoney).text = formatMoney(item.bill.money).toString()
        // pay_type 0 reads as 支出 (expense), and every other value, including unexpected ones,
        // reads as 收入 (income).
        val pay = if (item.bill.pay_type == 0) {
            "支出"
        } else {
            "收入"
        }
        helper.itemView.findViewById<TextView>(R.id.tvPay).text = pay
        helper.itemView.findViewById<TextView>(R.id.tvAddress).text = item.address.province + "-" + item.address.city
        // time.time is shown through toString with no date formatting.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = item.time.time.toString()

        // The listener is set again on every bind, so a recycled row always opens the user of the
        // bill it now shows, passed as the "id" extra.
        helper.itemView.findViewById<TextView>(R.id.tvUserId).setOnClickListener {
            val intent = Intent(helper.itemView.context, CUserInfoActivity::class.java)
            intent.putExtra("id", item.bill.user_id)
            helper.itemView.context.startActivity(intent)
        }

    }
}
