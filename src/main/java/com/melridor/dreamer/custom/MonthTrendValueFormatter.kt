/*
 * Formats a monthly trend chart. Each x position indexes mList and shows that entry's month. The
 * year is added only when it differs from the previous entry's year, and index 0 never shows a
 * year. Values are shown with Float.toString.
 */
package com.melridor.dreamer.custom

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.melridor.dreamer.bean.MonthTrend

class MonthTrendValueFormatter(private val mList: List<MonthTrend>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return if (value.toInt() == 0) {
            "${mList[value.toInt()].month}月"
        } else {
            // The first entry after a year change is the only one in that year that carries the
            // year.
            if (mList[value.toInt()].year == mList[value.toInt() - 1].year) {
                "${mList[value.toInt()].month}月"
            } else {
                "${mList[value.toInt()].year}年${mList[value.toInt()].month}月"
            }
        }
    }

    override fun getFormattedValue(value: Float): String {
        return value.toString()
    }
}
