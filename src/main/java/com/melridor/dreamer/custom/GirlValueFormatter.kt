package com.melridor.dreamer.custom

import c.d.a.a.c.f
import com.github.mikephil.charting.components.a
import com.github.mikephil.charting.data.Entry
import com.melridor.dreamer.bean.GirlTime

/**
 * Axis labels show the month of mList[value]; bar values show a day count.
 */
class GirlValueFormatter(private val mList: List<GirlTime>) : f() {
    override fun a(value: Float, axis: a?): String {
        return "${mList[value.toInt()].month}月"
    }

    override fun h(entry: Entry?): String {
        // The entry must not be null; its value is truncated, so 3.9 shows as 3日.
        return "${entry!!.c().toInt()}日"
    }
}
