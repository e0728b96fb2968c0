/*
 * Turns bar-chart x positions into date labels taken from the MonthAccount at that index, and
 * turns bar values into text through formatTwoDecimals.
 */
package com.melridor.dreamer.custom

import android.text.Html
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry
import com.melridor.dreamer.bean.MonthAccount
import com.melridor.dreamer.utils.formatTwoDecimals

class CountValueFormatter(private val mList: List<MonthAccount>) : ValueFormatter() {
    /**
     * The x value is truncated to an index into mList. The entry at index 0 always shows month and
     * day. Each later entry is compared with the entry before it: if the year and month are the
     * same, only the day is shown; if the month changed, the month is added; if the year changed,
     * the year is added as well.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return if (value.toInt() == 0) {
            "${mList[value.toInt()].month}月${mList[value.toInt()].day}日"
        } else {
            if (mList[value.toInt()].year == mList[value.toInt() - 1].year) {
                if (mList[value.toInt()].month == mList[value.toInt() - 1].month) {
                    "${mList[value.toInt()].day}日"
                } else {
                    "${mList[value.toInt()].month}月${mList[value.toInt()].day}日"
                }
            } else {
                "${mList[value.toInt()].year}年${mList[value.toInt()].month}月${Html.fromHtml("\n")}${mList[value.toInt()].day}日"
            }
        }
    }

    override fun getBarLabel(entry: BarEntry?): String {
        // A null entry is formatted as 0.0, so every bar gets a label.
        return (entry?.y?.toDouble() ?: 0.0).formatTwoDecimals()
    }
}
