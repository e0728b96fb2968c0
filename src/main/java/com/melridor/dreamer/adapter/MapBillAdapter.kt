/*
 * Binds one BillWrapper per row of a bill list, showing the bill name and note, the address name,
 * the amount with the ￥ sign, a month-and-day date, and an amount colour chosen by bill type.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.custom.MoneyTextView
import com.melridor.dreamer.fragment.BillType

class MapBillAdapter(@NonNull private val context: Context, @LayoutRes layoutResId: Int, data: MutableList<BillWrapper>) : BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: BillWrapper) {
        // Every # is removed from the note before joining, so name "Taxi" with note "#work#" shows
        // "Taxi work".
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bill.name + " " + item.bill.note.replace("#", "")
        helper.itemView.findViewById<TextView>(R.id.tvSubtitle).text = item.address.name

        helper.itemView.findViewById<MoneyTextView>(R.id.tvPrice).setMoney(item.bill.money, "￥")

        val day = item.time.day
        // Month and day are inserted as stored, giving text like 5月3号.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = "${item.time.month}月${day}号"
        // Any type whose value is not the EXPENSE ordinal, income included, gets the second
        // colour.
        if (item.bill.type == BillType.EXPENSE.ordinal){
            //支出
            helper.itemView.findViewById<MoneyTextView>(R.id.tvPrice).setTextColor(context.resources.getColor(2131099955))
        }else{
            //收入
            helper.itemView.findViewById<MoneyTextView>(R.id.tvPrice).setTextColor(context.resources.getColor(2131099805))
        }       
    }    
    
    
    
}
