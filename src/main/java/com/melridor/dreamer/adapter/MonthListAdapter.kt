/*
 * Binds each BillWrapper to a bill-list row and makes the row open its detail screen. The amount
 * is coloured by bill type first, then overridden for marked bills, and the click listener passes
 * the whole wrapper to BillDetailActivity.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.utils.buildMoneySpan
import com.melridor.dreamer.utils.cleanAmountText
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.getStatusStringRes
import com.melridor.dreamer.utils.formatTwoDigits

/**
 * 账单列表
 */
class MonthListAdapter(private val context: Context, @LayoutRes layoutResId: Int,  @Nullable data: MutableList<BillWrapper>?) : BaseQuickAdapter<BillWrapper, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, billWrapper: BillWrapper?) {
        // The cast makes the nullable parameter a non-null BillWrapper for the rest of the method,
        // and it throws if the item is null.
        billWrapper as BillWrapper

        holder?.setText(R.id.tvTitle, billWrapper.bill?.name)
        holder!!.getView<ImageView>(R.id.ivIcon).setImageResource(getStatusStringRes(billWrapper.bill!!.flag))

        // Month and day go through formatTwoDigits, then the time, payment name and cleaned note
        // are joined with single spaces.
        holder.setText(R.id.tvContent, formatTwoDigits(billWrapper.time.month) + "月" + formatTwoDigits(billWrapper.time.day) + "日 " + billWrapper.time?.time + ' '+billWrapper.bill?.pay_name+' '+ (cleanAmountText(billWrapper.bill?.note)))

        holder.setText(R.id.tvPrice, buildMoneySpan(billWrapper.bill!!.money.formatTwoDecimals()))

        val bill = billWrapper.bill
        // A null bill, or any type other than the EXPENSE ordinal, falls to the second colour.
        if (bill != null && bill.type == BillType.EXPENSE.ordinal) {
            //支出
            holder.getView<TextView>(R.id.tvPrice)?.setTextColor(context.resources.getColor(2131099793))
        } else {
            //收入
            holder.getView<TextView>(R.id.tvPrice)?.setTextColor(context.resources.getColor(2131099805))
        }
        // The listener is replaced on every bind, so a recycled row opens the bill it currently
        // shows.
        holder.itemView.setOnClickListener {

            val intent = Intent(adapterContext, BillDetailActivity::class.java)
            // The wrapper travels as the data extra, so BillWrapper must be a type putExtra
            // accepts, such as Parcelable or Serializable.
            intent.putExtra("data", billWrapper)

            adapterContext.startActivity(intent)

        }
        // This runs after the type colour so that a bill with isMark equal to 1 ends with the mark
        // colour whatever its type.
        val bill1 = billWrapper.bill
        if (bill1 != null && bill1.isMark == 1) {
            //已标记的账单
            holder.getView<TextView>(R.id.tvPrice)?.setTextColor(context.resources.getColor(2131099714))
        }

    }

    val adapterContext: Context
        get() = context

}
