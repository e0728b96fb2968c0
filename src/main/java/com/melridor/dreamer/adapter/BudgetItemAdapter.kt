/*
 * Binds an ItemTypeEntity's name and a status image chosen by its flag through getStatusStringRes.
 * The context argument is unused.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.utils.getStatusStringRes

class BudgetItemAdapter(context: Context, layoutResId: Int, list: List<ItemTypeEntity>?) : BaseQuickAdapter<ItemTypeEntity, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder?, entity: ItemTypeEntity?) {
        holder?.itemView?.findViewById<TextView>(R.id.etName)?.text = entity?.name
        // The name line tolerates a null entity, but entity!! here throws on one.
        holder?.itemView?.findViewById<ImageView>(R.id.ivType)?.setImageResource(getStatusStringRes(entity!!.flag))
    }

}
