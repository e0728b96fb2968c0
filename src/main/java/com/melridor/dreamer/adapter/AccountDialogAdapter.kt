/*
 * Quick-adapter that binds accounts into rows of the layout res; each row shows a name, an icon
 * and a type line. One fixed name gets a bundled icon and makes vTop visible. Every other account
 * hides vTop and loads item.icon through Glide, using the default image as both placeholder and
 * error image.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Account

class AccountDialogAdapter(private val context: Context,  res: Int, data: List<Account>?) : BaseQuickAdapter<Account, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, item: Account) {

        helper.itemView?.findViewById<TextView>(R.id.etName)?.text = item.name
        if (item.name == "神秘账户") {
            helper.itemView?.findViewById<View>(R.id.vTop)?.visibility = View.VISIBLE
            helper.itemView?.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(R.mipmap.ic_bug_black)
        } else {
            helper.itemView?.findViewById<View>(R.id.vTop)?.visibility = View.GONE
            Glide.with(context)
                    .load(item.icon ?: "")
                    .error(R.mipmap.ic_default_img)
                    .placeholder(R.mipmap.ic_default_img)
                    .into(helper.itemView?.findViewById<ImageView>(R.id.ivIcon)!!)

        }
        // Type 1 shows a fixed credit-card label before the number. Type 3 leaves tvAccountType
        // untouched. Any other type shows the tag and the number separated by a space.
        if (item.type == 1){
            helper.itemView.findViewById<TextView>(R.id.tvAccountType).text = "信用卡 " + item.number
        }else if(item.type != 3){
            helper.itemView.findViewById<TextView>(R.id.tvAccountType).text = item.tag + " " + item.number
        }
    }
}
