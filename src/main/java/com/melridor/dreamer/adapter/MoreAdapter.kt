/*
 * Binds a fixed-layout menu list of Item entries, each inflated from item_more into a MoreHolder.
 * Each entry's flags decide whether the right-hand icon and the top divider view are shown. The
 * icon text is hidden when the entry has no icon. A row click reports its position to the
 * externally assigned listener.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Item

class MoreAdapter(private var context: Context, private var items: MutableList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var typeface: Typeface? = null
    /**
     * Must be assigned before any row is clicked, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemSelectListener

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moreHolder = holder as MoreHolder
        val bean = items[position]
        // Each visibility is set in both branches, so a recycled holder never keeps an earlier
        // row's state.
        if (bean.showRight) moreHolder.tvRight.visibility = View.VISIBLE else moreHolder.tvRight.visibility = View.GONE
        if (bean.showTop) moreHolder.vTop.visibility = View.VISIBLE else moreHolder.vTop.visibility = View.GONE
        if (bean.icon.isEmpty()) moreHolder.tvIcon.visibility = View.GONE else moreHolder.tvIcon.visibility = View.VISIBLE

        // The lambda captures the position at bind time, not the holder's current position.
        holder.itemView.setOnClickListener { listener.onItemSelected(position) }

        //设置字体
        moreHolder.tvRight.typeface = typeface
        moreHolder.tvIcon.typeface = typeface

        moreHolder.tvItem.text = bean.name
        moreHolder.tvRight.text = context.resources.getString(R.string.icon_bangzhubiao)
        moreHolder.tvIcon.text = bean.icon

        // Only the first three positions get an icon colour; later rows keep the colour from the
        // layout or earlier binds.
        if (position == 0) {
            moreHolder.tvIcon.setTextColor(context.resources.getColor(R.color.green_59b870))
        } else if (position == 1) {
            moreHolder.tvIcon.setTextColor(context.resources.getColor(R.color.gold))
        } else if (position == 2) {
            moreHolder.tvIcon.setTextColor(context.resources.getColor(R.color.blue))
        }

        holder.itemView.setOnClickListener { listener.onItemSelected(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false)
        return MoreHolder(view)
    }
}
