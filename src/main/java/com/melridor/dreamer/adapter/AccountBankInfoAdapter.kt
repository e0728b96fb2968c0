/*
 * Quick-adapter that binds Icon items into rows of the layout passed in as res. Each row shows the
 * item's name, and for most items an image that GlideUtil loads from item.icon.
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

class AccountBankInfoAdapter(private val context: Context,  res: Int, data: List<Icon>?) : BaseQuickAdapter<Icon, BaseViewHolder>(res, data) {


    override fun convert(helper: BaseViewHolder, item: Icon) {
        helper.itemView?.findViewById<TextView>(R.id.etName)?.text = item.name
        // Items whose id is -1 get the bundled add icon instead of a loaded image.
        if (item.id != -1) {
            GlideUtil.loadImage(context, item.icon, helper.itemView?.findViewById<ImageView>(R.id.ivIcon)!!)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.ic_add_black)
        }

    }
}
