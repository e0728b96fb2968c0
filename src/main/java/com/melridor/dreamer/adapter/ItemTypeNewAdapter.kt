/*
 * Draws each grid cell's ivBg image from the entity's flag. A selected entity uses
 * getStatusStringRes and an unselected one uses getStatusColorRes. ItemTypeEditAdapter flips
 * isSelected and calls notifyItemChanged, which runs convert again, so the cell swaps its image.
 */
package com.melridor.dreamer.adapter

import android.content.Context
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.utils.getStatusColorRes
import com.melridor.dreamer.utils.getStatusStringRes

class ItemTypeNewAdapter(context: Context, @LayoutRes res: Int, list: MutableList<ItemTypeEntity>) : BaseItemDraggableAdapter<ItemTypeEntity, BaseViewHolder>(res, list) {
    override fun convert(helper: BaseViewHolder?, entity: ItemTypeEntity?) {
        if (entity!!.isSelected) {
            helper!!.itemView.findViewById<ImageView>(R.id.ivBg).apply {
                setImageResource(getStatusStringRes(entity.flag))
            }
        } else {
            helper!!.itemView.findViewById<ImageView>(R.id.ivBg).apply {
                setImageResource(getStatusColorRes(entity.flag))
            }
        }
    }
}
