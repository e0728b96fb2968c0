/*
 * Labels a line chart. Each x position shows the month of the GirlTime at that index, and each
 * point's y value is shown as a day count.
 */
package com.melridor.dreamer.custom

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.melridor.dreamer.bean.GirlTime

class GirlValueFormatter(private val mList: List<GirlTime>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return "${mList[value.toInt()].month}月"
    }

    override fun getPointLabel(entry: Entry?): String {
        // The value is truncated toward zero, so 12.8 shows as 12日.
        return "${entry!!.y.toInt()}日"
    }
}
