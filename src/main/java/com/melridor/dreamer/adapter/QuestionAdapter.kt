/*
 * Shows the title of each Question in the tvTitle view of the given row layout.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Question

class QuestionAdapter(layoutResId: Int, data: MutableList<Question>)
    : BaseQuickAdapter<Question, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Question) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
    }
}
