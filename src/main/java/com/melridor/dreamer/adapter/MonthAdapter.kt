/*
 * Shows each MonthList as one label, the year followed by 年, a space, then the month followed by
 * 月.
 */
package com.melridor.dreamer.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.MonthList

class MonthAdapter :BaseQuickAdapter<MonthList,BaseViewHolder>{

    protected constructor() : super(0)

    override fun convert(holder: BaseViewHolder?, list: MonthList?) {
        // For a null item both parts read null, since a null value's toString gives that text.
        holder?.itemView?.findViewById<TextView>(R.id.etName)?.text = list?.year.toString()+"年 "+list?.month.toString()+'月'
    }

}
