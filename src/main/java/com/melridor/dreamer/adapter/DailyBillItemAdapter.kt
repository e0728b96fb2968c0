/*
 * Fills one entry in a day's nested list from a BillWrapper. It shows the title, a status icon
 * chosen from the flag, a content line and the money. The colour of the money depends on the
 * bill's type and mark.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.utils.buildMoneySpan
import com.melridor.dreamer.utils.cleanAmountText
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.getStatusStringRes

class DailyBillItemAdapter(private var context: Context,
                           layoutResId: Int, list: List<BillWrapper>):
    YSwipeAdapter<BillWrapper, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder?, billWrapper: BillWrapper?) {
        val bill = billWrapper?.bill
        holder?.setText(R.id.tvItemTitle, bill?.name)
        holder!!.getView<ImageView>(R.id.ivItemIcon).setImageResource(
            getStatusStringRes(bill?.flag ?: 0))
        // The time, the pay name and a last part are joined with single spaces. The last part is
        // the cleaned note, or the address name when cleanAmountText returns null.
        var content = ""
        content += billWrapper?.time?.time + " "
        content += bill?.pay_name + " "
        content += (cleanAmountText(bill?.note) ?: billWrapper?.address?.name)
        holder.setText(R.id.tvItemContent, content)

        // A missing bill shows 0.0.
        val money = bill?.money ?: 0.0
        holder.setText(R.id.tvItemMoney, buildMoneySpan(formatMoney(money)))
        // An expense colours the money blue and the title gray; any other type colours only the
        // money red.
        if (bill != null && bill.type == BillType.EXPENSE.ordinal)
        {
            holder.getView<TextView>(R.id.tvItemMoney)?.setTextColor(
                context.resources.getColor(R.color.blue_dark))
            holder.getView<TextView>(R.id.tvItemTitle)?.setTextColor(
                context.resources.getColor(R.color.gray_dark))
        } else {
            holder.getView<TextView>(R.id.tvItemMoney)?.setTextColor(
                context.resources.getColor(R.color.red_dark))
        }

        // Runs after the type colouring, so a marked bill's purple money colour overrides the blue
        // or red.
        if (bill?.isMark == 1){
            holder.getView<TextView>(R.id.tvItemMoney)?.setTextColor(
                context.resources.getColor(R.color.purple))
        }
    }
}
