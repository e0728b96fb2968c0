/*
 * Formats a yearly trend chart. Each x position becomes a month label from its integer part, so
 * 3.7 gives "3月". Values are shown with Float.toString.
 */
package com.melridor.dreamer.custom

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.melridor.dreamer.bean.YearTrend

class YearTrendValueFormatter(list: MutableList<out YearTrend>): ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return "${value.toInt()}月"
    }

    override fun getFormattedValue(value: Float): String {
        return value.toString()
    }
}
