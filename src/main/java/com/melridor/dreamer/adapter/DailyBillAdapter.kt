/*
 * Shows one row per DailyBill day. Each row holds a nested RecyclerView of that day's BillWrapper
 * entries, driven by a fresh DailyBillItemAdapter on every bind. It also shows a header with the
 * day, weekday, month and year, and the day's totals. Swiping an inner entry opens a confirmation
 * dialog. Confirming passes the outer and inner positions to deleteListener, and cancelling
 * redraws the entry in place. This adapter never removes data itself; the host that sets
 * deleteListener must do that. Clicks on inner entries go out through clickListener with the same
 * position pair.
 */
package com.melridor.dreamer.adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.DailyBill
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.formatTwoDigits
import com.melridor.dreamer.utils.parseWeeks
import java.util.Calendar

class DailyBillAdapter(val context: Context,
                       layoutResId: Int, list: List<DailyBill>
): BaseItemDraggableAdapter<DailyBill, BaseViewHolder>(layoutResId, list) {
    /**
     * Receives the day's current adapter position and the entry's index within that day's list,
     * only after the user confirms the dialog.
     */
    var deleteListener: ((Int, Int) -> Unit)? = null
    /**
     * Receives the same pair of positions as deleteListener when an inner entry is tapped.
     */
    var clickListener: ((Int, Int) -> Unit)? = null

    private val calendar = Calendar.getInstance()
    private val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    /**
     * Calendar.MONTH counts from zero, so 1 is added before the comparison with the bill's month
     * in the today check.
     */
    private val month = calendar.get(Calendar.MONTH) + 1
    private val year = calendar.get(Calendar.YEAR)

    override fun convert(holder: BaseViewHolder?, bill: DailyBill?) {
        val itemView: RecyclerView? = holder?.getView(R.id.itemRv)
        itemView?.setHasFixedSize(true)
        // A new inner adapter is built on every bind, so all listeners below belong to this bind
        // only.
        val adapter = DailyBillItemAdapter(context, R.layout.item_daily_bill_item,
            bill!!.list)


        // The layout manager is kept when the inner list is recycled, and set only on its first
        // bind.
        if (itemView?.layoutManager == null){
            itemView?.layoutManager = LinearLayoutManager(context)
        }
        (itemView?.getTag(R.id.itemRv) as? ItemTouchHelper)?.attachToRecyclerView(null)
        // The touch helper from an earlier bind was kept in the view's tag under R.id.itemRv and
        // detached just above, so a recycled inner list never has two helpers. The new one is
        // attached and stored in the tag for the next bind.
        val callback = ItemDragAndSwipeCallback(adapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(itemView)
        itemView?.setTag(R.id.itemRv, helper)
        // Swiping is switched on explicitly; without it the callback would not start swipes.
        adapter.enableSwipeItem()
        // The outer position is read from the holder at click time, so it still holds after rows
        // above it have moved.
        adapter.setOnItemClickListener { adapter, view, position ->
            clickListener?.invoke(holder!!.adapterPosition, position)
        }

        adapter.setOnItemSwipeListener(object : OnItemSwipeListener {
            override fun onItemSwipeMoving(
                canvas: Canvas?,
                viewHolder: RecyclerView.ViewHolder?,
                dX: Float,
                dY: Float,
                isCurrentlyActive: Boolean
            ) {
            }

            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Looks up the swiped entry from the current outer position and the swiped index;
                // its type picks the income or expense wording of the message.
                val bill = data[holder!!.adapterPosition].list[pos]
                val alert = AlertDialog.Builder(context)
                    .setMessage(
                        "是否删除该笔" + (if (bill.bill.type == BillType.INCOME.ordinal)
                            "收入" else "支出") +
                                "记录?"
                    )
                    .setPositiveButton("确定") { di, _ ->
                        deleteListener?.invoke(holder!!.adapterPosition, pos)
                        di.dismiss()
                    }.setNegativeButton("取消"){ di, _ ->
                        adapter.notifyItemChanged(pos)
                        // The cancel button calls notifyItemChanged on the swiped index, which
                        // brings back the row that was swiped off screen.
                        di.dismiss()
                    }.create()
                alert.show()
            }

        })

        // The adapter is attached only after its swipe and click setup is done.
        itemView?.adapter = adapter

        // The today label appears only when the day, month and year all match the date taken at
        // construction. Other days show the two-digit day, with 0 used when time is null.
        if (bill.time?.day == dayOfMonth &&
                bill.time?.month == month && bill.time?.year == year){
            holder?.setText(R.id.tvDay, "今日")
        } else {
            holder?.setText(R.id.tvDay, formatTwoDigits(bill.time?.day ?: 0) + "")
        }
        val weekName = parseWeeks(bill.time?.week)
        // Builds the weekday name, then the month and year joined by a dot.
        holder?.setText(R.id.tvWeek, "$weekName ${formatTwoDigits(bill.time?.month ?: 0)}" +
                ".${bill.time?.year}")
        holder?.setText(R.id.tvDayOut, formatMoney(bill.expense))
        holder?.setText(R.id.tvDayIncome, formatMoney(bill.income))
        // The balance uses formatTwoDecimals, while expense and income use formatMoney.
        holder?.setText(R.id.tvDayBalance, bill.blance.formatTwoDecimals())

        // Income is truncated before the test, so an income of 0.5 counts as 0 and hides both
        // income views.
        if (bill.income.toInt() == 0) {
            holder!!.itemView.findViewById<TextView>(R.id.tvListIncome).visibility = View.GONE
            holder!!.itemView.findViewById<TextView>(R.id.tvListIncomeHint).visibility = View.GONE
        } else {
            holder!!.itemView.findViewById<TextView>(R.id.tvListIncomeHint).visibility = View.VISIBLE
            holder!!.itemView.findViewById<TextView>(R.id.tvListIncome).visibility = View.VISIBLE
        }
    }
}
