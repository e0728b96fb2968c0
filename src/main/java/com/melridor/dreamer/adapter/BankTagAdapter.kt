/*
 * Shows bank tag names in a row layout whose drag support comes from BaseItemDraggableAdapter.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BankTagEntity

class BankTagAdapter(layoutResId: Int,list: MutableList<BankTagEntity>?) : BaseItemDraggableAdapter<BankTagEntity, BaseViewHolder>(layoutResId, list) {
    /**
     * Only the name is bound, so any reordering lives in the adapter's list.
     */
    override fun convert(helper: BaseViewHolder, item: BankTagEntity) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.name
    }

}
