/*
 * Binds account rows with name, balance, a default badge, an optional tag and an icon loaded
 * through Glide. Every visibility is set on both branches, so recycled views never keep an earlier
 * row's state.
 */
package com.melridor.dreamer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildPriceSpan

class CashAdapter(private val context: Context, layoutResId: Int, data: MutableList<Account>) : BaseQuickAdapter<Account, BaseViewHolder>(layoutResId, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: Account) {
        helper!!.itemView.apply {

            findViewById<TextView>(R.id.etName).text = item.name
            findViewById<TextView>(R.id.tvAccount).text = buildPriceSpan(item.money, prefix = "￥")

            // Only the value 1 shows the default badge; any other value hides it.
            when (item.defaultPay) {
                1 -> findViewById<TextView>(R.id.tvDefault).visibility = View.VISIBLE
                else -> findViewById<TextView>(R.id.tvDefault).visibility = View.GONE
            }

            when {
                // Both a null tag and an empty tag hide the tag view, so no blank label is left
                // showing.
                item.tag == null || item.tag!!.isEmpty() -> findViewById<TextView>(R.id.tvTag).visibility = View.GONE
                else -> {
                    findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTag).text = item.tag
                }
            }
            // The image is loaded with the Context passed to the constructor, not with the item
            // view's context.
            GlideUtil.loadImage(this@CashAdapter.context, item.icon, findViewById<ImageView>(R.id.ivIcon))
        }
    }
}
