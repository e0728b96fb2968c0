/*
 * Binds each Icon's name into tvName and loads its image into ivIcon through GlideUtil, using the
 * host activity as the loading context.
 */
package com.melridor.dreamer.adapter

import android.app.Activity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.utils.GlideUtil

class IconCustomAdapter(private val activity: Activity, res: Int, list: MutableList<Icon>?) : BaseQuickAdapter<Icon, BaseViewHolder>(res, list) {
    override fun convert(helper: BaseViewHolder, item: Icon) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.name
        GlideUtil.loadImage(activity, item.icon, helper.itemView.findViewById(R.id.ivIcon))
    }
}
