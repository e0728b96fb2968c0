/*
 * Fills one list row per BillWrapper from its bill and address. The row shows the signed amount,
 * name, flag icon, time, cleaned note and address name. The amount's colour is then chosen by bill
 * type.
 */
package com.melridor.dreamer.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.utils.getStatusStringRes

class AccountBillAdapter(layoutResId: Int, data: MutableList<BillWrapper>?) :
    BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BillWrapper) {
        // Type 0 gets a minus sign and any other type a plus, so type 0 with money 12 shows "-12"
        // and type 1 shows "+12".
        helper.itemView.findViewById<TextView>(R.id.tvMoney).text = (if(item.bill.type == 0)"-" else "+") + item.bill.money
        helper.itemView.findViewById<TextView>(R.id.tvType).text = "${item.bill.name}"
        helper.itemView.findViewById<ImageView>(R.id.ivType).setImageResource(getStatusStringRes(item.bill.flag))
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = "${item.bill.billtime}"
        // Every # is removed from the note, so "#food#trip" shows as "foodtrip".
        helper.itemView.findViewById<TextView>(R.id.tvNote).text = item.bill.note.replace("#", "")
        helper.itemView.findViewById<TextView>(R.id.tvBalance).text = "${item.address.name}"
        // Only a type equal to BillType.EXPENSE's ordinal gets the expense colour; every other
        // type gets the income colour.
        if(item.bill.type == BillType.EXPENSE.ordinal) helper.itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(helper.itemView.context.getColor(R.color.account_expense)) else
            helper.itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(helper.itemView.context.getColor(R.color.account_income))
    }
}
