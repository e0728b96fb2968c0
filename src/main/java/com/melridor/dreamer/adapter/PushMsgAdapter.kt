/*
 * Shows notification messages with title, content and a shortened push time. An unread marker
 * appears only for messages that are not read and that belong to a user.
 */
package com.melridor.dreamer.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.NotificationMsg

class PushMsgAdapter(layoutResId: Int, data: MutableList<NotificationMsg>?)
    : BaseQuickAdapter<NotificationMsg, BaseViewHolder>(layoutResId, data) {

    companion object {
        private const val NOTIFICATION_NOT_READ = 0
        private const val SPACE_SEPARATOR = " "
    }

    override fun convert(helper: BaseViewHolder, item: NotificationMsg) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.message
        // Keeps only the text before the first space, so "A B" shows "A". A time with no space is
        // shown whole.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text = item.pushTime.split(SPACE_SEPARATOR)[0]

        // Both conditions must hold: status 0 and a userId that is not 0. Every other message
        // hides the marker.
        if (item.status == NOTIFICATION_NOT_READ && item.userId != 0) {
            helper.itemView.findViewById<ImageView>(R.id.readMsg).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.readMsg).visibility = View.GONE
        }
    }
}
