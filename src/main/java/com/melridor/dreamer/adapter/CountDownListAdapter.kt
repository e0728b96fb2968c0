/*
 * Shows countdown entries with their name, date range, creation time and a count or status, using
 * CountDownListHolder rows. Binding also writes state back: it records the position of the shown
 * entry and sets each item's order to its bound position. swapItems and removeItem change the
 * backing list in place and notify RecyclerView. Touch-down and click events are sent to two
 * listeners that must be registered before the user interacts with the list.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.bean.Countdown
import com.melridor.dreamer.util.DateUtils
import java.util.Collections

class CountDownListAdapter(private val context: Context, private val countdowns: MutableList<Countdown>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners are lateinit. A touch or click before the matching setter has been called
     * throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: OnItemSelectListener
    lateinit var listener: OnItemScrollListener

    /**
     * Holds the position of the most recently bound item whose show is 1. It stays -1 until such
     * an item is bound.
     */
    var showPosition = -1
        private set


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(2131493064, parent, false)
        return CountDownListHolder(itemView)
    }

    override fun getItemCount() = countdowns.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val countDownListHolder = holder as CountDownListHolder
        val countdown = countdowns[position]

        countDownListHolder.tvName.text = countdown.target
        countDownListHolder.tvTime.text = "${countdown.beginTime} 至 ${countdown.endTime}"

        countDownListHolder.tvCreatedTime.text = countdown.createdTime

        val endTime = DateUtils.parseDate(countdown.endTime)
        val beginTime = DateUtils.parseDate(countdown.beginTime)
        val currentTime = System.currentTimeMillis()
        // This is reset on every bind because holders are recycled. Only the overdue branch below
        // turns it back on.
        countDownListHolder.ivOutTime.visibility = View.GONE
        if (beginTime > currentTime) {
            countDownListHolder.tvCount.text = "未开始"
        } else {
            // The first element of the difference from now to the end time is shown as the count.
            // A negative value marks the countdown as past its end.
            val dayBetween = (DateUtils.getTimeDifference(currentTime, endTime)[0]).toLong()

            when {
                dayBetween >= 0 -> {
                    countDownListHolder.tvCount.text = "$dayBetween"
                }
                else -> {
                    countDownListHolder.tvCount.text = "$dayBetween"
                    if (countdown.success == 1) {
                        countDownListHolder.ivFinish.visibility = View.VISIBLE
                        countDownListHolder.ivOutTime.visibility = View.GONE
                    } else {
                        countDownListHolder.ivFinish.visibility = View.GONE
                        countDownListHolder.ivOutTime.visibility = View.VISIBLE
                    }
                }
            }
        }

        if (countdown.show == 1) {
            showPosition = position
        }

        // A successful countdown overrides whatever count was set above with "0" and always shows
        // the finish icon.
        if (countdown.success == 1) {
            countDownListHolder.tvCount.text = "0"
            countDownListHolder.ivFinish.visibility = View.VISIBLE
        } else {
            countDownListHolder.ivFinish.visibility = View.GONE
        }

        // The listener returns false, so the touch is not consumed and the click listener below
        // still fires.
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

                when (motionEvent!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The position is read when the event happens, not captured at bind time,
                        // because moves and removals shift items without rebinding them.
                        val currentPosition = holder.adapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            listener.onItemScrolled(view!!, currentPosition, motionEvent.x)
                        }
                    }
                }
                return false
            }
        })

        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) clickListener.onItemSelected(currentPosition)
        }

        // Each bind rewrites order to the current position.
        countdown.order = position
    }

    /**
     * The order values stay with the positions. For example, items at 0 and 1 with orders 5 and 7
     * swap places, but afterwards position 0 still has order 5 and position 1 has order 7.
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        val fromOrder = countdowns[fromPosition].order
        val toOrder = countdowns[toPosition].order
        countdowns[fromPosition].order = toOrder
        countdowns[toPosition].order = fromOrder
        Collections.swap(countdowns, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Only the removal is notified, so the order fields of later items keep their old positions
     * until those items are bound again.
     */
    fun removeItem(position: Int) {
        countdowns.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        clickListener = listener
    }

    fun setOnItemScrollListener(listener: OnItemScrollListener) {
        this.listener = listener
    }

}
