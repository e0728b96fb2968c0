/*
 * List adapter where each row is a group of wishes, and the first wish's status gives the row its
 * title and banner colour. convert binds a Banner over the whole group with a WishBannerAdapter, a
 * depth page transformer and a circle indicator. A "more" link is shown only for groups holding
 * more than one wish. Tapping it opens WishListActivity with the group's title and status, while
 * tapping a banner page opens WishAddActivity with that page's wish.
 */
package com.melridor.dreamer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.DepthPageTransformer
import com.melridor.dreamer.activity.WishAddActivity
import com.melridor.dreamer.activity.wish.WishListActivity
import com.melridor.dreamer.adapter.WishBannerAdapter
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.getWishStatusString

class WishAdapterV2(
        val context: Context,
        layoutResId: Int,
        data: List<List<Wish>>
) : BaseQuickAdapter<List<Wish>, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: List<Wish>) {

        // Every group must hold at least one wish, since item[0] on an empty list throws.
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = getWishStatusString(item[0].status)

        helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner)
                .setAdapter(WishBannerAdapter(getStatusColor(item[0].status), context, item))

        // With a single wish, banner interception is turned off and the "more" link is hidden.
        // Both are reversed for larger groups, so recycled rows are always reset.
        if (item.size == 1) {
            helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner).setIntercept(false)
            helper.itemView.findViewById<TextView>(R.id.tvMore).visibility = View.GONE
        } else {
            helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner).setIntercept(true)
            helper.itemView.findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
        }

        helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner).setPageTransformer(DepthPageTransformer())

        helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner)
                .setIndicator(CircleIndicator(context))

        helper.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            val intent = Intent(context, WishListActivity::class.java)
                    .apply {
                        putExtra("title", getWishStatusString(item[0].status))
                        putExtra("status", item[0].status)
                    }
            context.startActivity(intent)
        }
        helper.itemView.findViewById<Banner<Wish, WishBannerAdapter>>(R.id.banner).setOnBannerListener { data, position ->
            val intent = Intent(context, WishAddActivity::class.java)
            val bundle = Bundle()
            // data is the Wish of the tapped banner page, passed under the key "wish".
            intent.putExtra("wish", data)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    @ColorRes
    fun getStatusColor(status: Int): Int {
        // Maps statuses -2 to 2 to colour resources. Any other value falls back to the colour used
        // for -2, so status 5 gives teal_200.
        return when (status) {
            -2 -> R.color.teal_200
            -1 -> R.color.green_500
            0 -> R.color.orange_500
            1 -> R.color.purple_500
            2 -> R.color.red_500
            else -> R.color.teal_200
        }
    }
}
