/*
 * Fills each row with the icon's name and image. An entry whose id is -1 shows the bundled create
 * image instead of loading item.icon through GlideUtil.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.utils.GlideUtil

class IconAdapter(private val context: Context, res: Int, list: List<Icon>?) : BaseQuickAdapter<Icon, BaseViewHolder>(res, list) {
    override fun convert(helper: BaseViewHolder, item: Icon) {
        // The name view is looked up with safe calls, so a layout without etName just skips the
        // name.
        helper.itemView?.let {
            it.findViewById<TextView>(R.id.etName)?.let { tv ->
                tv.text = item.name
            }
        }
        // The id -1 is the only case that bypasses GlideUtil, and every other id loads item.icon.
        if (item.id != -1) {
            GlideUtil.loadImage(context, item.icon, helper.itemView?.findViewById<ImageView>(R.id.ivIcon)!!)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.ic_create_field)
        }
    }
}
