/*
 * Binds each Member row: the name, a default badge shown only when isDefault is 1, and a colour
 * scheme chosen by select. A selected row gets white text on blue; any other value gets black text
 * on white.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Member

import kotlinx.android.synthetic.main.item_member.view.*

class MemberAdapter(
        private val context: Context,
        layoutId: Int, data: List<Member>) :
        BaseQuickAdapter<Member, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Member) {
        helper.itemView.tvMember?.text = item.member
        // Both branches set the state explicitly because rows are recycled, so a badge or colour
        // left from an earlier item would otherwise stay.
        if (item.isDefault == 1) {
            helper.itemView.tvDefault.visibility = View.VISIBLE
        } else {
            helper.itemView.tvDefault.visibility = View.GONE
        }

        // Any select value other than 1 counts as unselected.
        if (item.select == 1) {
            helper.itemView.tvMember.setTextColor(context.resources.getColor(R.color.common_white))
            helper.itemView.setBackgroundColor(context.resources.getColor(R.color.common_blue))
        } else {
            helper.itemView.setBackgroundColor(context.resources.getColor(R.color.common_white))
            helper.itemView.tvMember.setTextColor(context.resources.getColor(R.color.common_black))
        }
    }
}
