/*
 * Binds Wish entries to the pages of a banner, using the same text and balance rules as
 * WishAdapter, including writing the summed deposits back into saveMoney. Pages are built in
 * onCreateHolder, where each inflated card gets the background color resolved from colorRes. Every
 * page of one adapter therefore shares a color, and binding only fills in text and visibility.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.youth.banner.adapter.BannerAdapter
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.custom.MoneyTextView
import com.melridor.dreamer.utils.buildPriceSpan

/**
 * colorRes is a color resource id. It is resolved through context each time a page is created, not
 * once at construction.
 */
class WishBannerAdapter(private val colorRes: Int, private val context: Context, list: List<Wish>?) :
    BannerAdapter<Wish, RecyclerViewHolder>(list) {
    override fun onBindView(helper: RecyclerViewHolder, item: Wish, position: Int, size: Int) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        helper.itemView.findViewById<MoneyTextView>(R.id.tvTargetMoney).text =
            buildPriceSpan(item.money)
        // Saved is the sum of the plan's deposits, the same on every bind; without a list the
        // server's value stays.
        item.list?.let { list -> item.saveMoney = list.sumOf { it.money } }
        helper.itemView.findViewById<MoneyTextView>(R.id.tvSaveMoney).text =
            buildPriceSpan(item.saveMoney)

        // For example, a target of 300 with 350 deposited gives a balance of -50, and it is shown
        // as is.
        val balance = item.money - item.saveMoney
        // Status -1 hides the balance and its hint, and any other value shows them. Both branches
        // set visibility so a reused page stays consistent.
        if (item.status != -1) {
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).text =
                buildPriceSpan(balance)
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvBalanceHint).visibility = View.VISIBLE

        } else {
            helper.itemView.findViewById<TextView>(R.id.tvBalanceHint).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvBalanceMoney).visibility = View.GONE
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerViewHolder {
        val item = LayoutInflater.from(context).inflate(2131493101, parent, false)
        // This replaces the layout params produced by the inflate, so each page fills its parent
        // in both directions whatever the layout file declares.
        item.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val cardView = item.findViewById<CardView>(R.id.wishCard)
        cardView.setCardBackgroundColor(context.resources.getColor(colorRes))
        return RecyclerViewHolder(item)
    }


}
