/*
 * Fills one row per Feedback with its title, its content, a creation time and a status label. The
 * creation time is read as epoch milliseconds and formatted as year-month-day hour:minute. Status
 * codes 0 to 5 each map to a fixed label.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Feedback
import java.text.SimpleDateFormat
import java.util.Date

class FeedbackAdapter(layoutResId: Int, data: List<Feedback>):
    BaseQuickAdapter<Feedback, BaseViewHolder>(layoutResId, data) {
    /**
     * One formatter is shared by all binds; it uses the device's default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun convert(holder: BaseViewHolder?, feedback: Feedback?) {
        val tvTitle = holder!!.getView<TextView>(R.id.tvTitle)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        tvTitle?.text = feedback?.title
        holder.itemView?.findViewById<TextView>(R.id.tvContent)?.text = feedback?.feedback
        holder.itemView?.findViewById<TextView>(R.id.tvTime)?.text = dateFormat.format(
            Date(feedback?.createdTime!!))

        // Codes outside 0 to 5 leave the status text as it was, which on a recycled row is the
        // previous feedback's label.
        when (feedback?.status) {
            0 -> tvStatus?.text = "已提交"
            1 -> tvStatus?.text = "已接受"
            2 -> tvStatus?.text = "开发中"
            3 -> tvStatus?.text = "已完成"
            4 -> tvStatus?.text = "修复中"
            5 -> tvStatus?.text = "已修复"
        }
    }
}
