/*
 * Binds tag entries for note editing. It shows each tag without its "#" marks and applies a
 * background resource to the etName view.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.TagEntity

class NoteEditAdapter(item: Int, list: List<TagEntity>?,
                      private val backgroundResId:Int = R.drawable.bg_et_focused_selector) :
    BaseQuickAdapter<TagEntity, BaseViewHolder>(item,list)
{
    override fun convert(helper: BaseViewHolder?, entity: TagEntity?) {
        // Every "#" is removed, so "#food" shows as "food".
        helper?.setText(R.id.tvNote, entity?.tag?.replace("#",""))
        helper?.itemView?.findViewById<TextView>(R.id.etName)?.apply {
            // The background is applied only when the row layout has an etName TextView; the safe
            // call skips it otherwise.
            setBackgroundResource(backgroundResId)
        }
    }
}
