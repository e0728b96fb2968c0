/*
 * Binds a UserVipInfo to a row, showing the name and trimming the stored timestamps to their date
 * part.
 */
package com.melridor.dreamer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.bean.UserVipInfo

import kotlinx.android.synthetic.main.item_vip.view.*

class VipHistoryAdapter(
        layoutId: Int,
        data: MutableList<UserVipInfo>
) : BaseQuickAdapter<UserVipInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: UserVipInfo) {
        helper.itemView.tvName.text = item.name
        helper.itemView.tvTime.text =
                "${item.startDate.split(" ")[0]} 至 ${item.expireDate.split(" ")[0]}"
        helper.itemView.tvOpenTime.text = "${item.created_time.split(" ")[0]}"
    }
}
