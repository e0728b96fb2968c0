/*
 * Binds one leaderboard row per Rank item: avatar, display name, intro sentence, rank number and
 * number of bookkeeping days. The rank is not read from the Rank object; it comes from the row's
 * layout position, so the order of the list passed in is the ranking. The rank and day numbers are
 * wrapped with buildColorSpan over just their digits.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Rank
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildColorSpan

class RankAdapter(private val context: Context, layoutId: Int, data: List<Rank>) :
    BaseQuickAdapter<Rank, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, data: Rank) {
        // Both branches set the image, so a recycled row never keeps the previous user's avatar.
        if (data.avatar_url.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.mipmap.default_head)
        } else {
            GlideUtil.loadBitmapCached(
                context,
                data.avatar_url,
                holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
            )
        }
        if (data.nickname.isNullOrEmpty()) {
            // Without a nickname, the row shows a fixed prefix plus the username with every "*"
            // removed, e.g. "ab**cd" gives the prefix followed by "abcd".
            holder.itemView.findViewById<TextView>(R.id.tvUsername).text =
                "大富翁" + data.username.replace("*", "")
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvUsername).text = data.nickname
        }
        if (!data.introduce.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tvIntroduce).text = data.introduce
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvIntroduce).text =
                context.resources.getString(R.string.str_default_sentence)
        }
        // layoutPosition is zero-based, so the first row shows rank 1.
        val rank = holder.layoutPosition + 1
        holder.itemView.findViewById<TextView>(R.id.tvRank).text =
            buildColorSpan("排名第 $rank 名", 4, rank.toString().length + 4)
        // "坚持记账 " is five characters, so for day 365 the range passed is 5 to 8, covering exactly
        // the digits.
        holder.itemView.findViewById<TextView>(R.id.tvMoney).text =
            buildColorSpan("坚持记账 ${data.day} 天", 5, data.day.toString().length + 5)
    }
}
