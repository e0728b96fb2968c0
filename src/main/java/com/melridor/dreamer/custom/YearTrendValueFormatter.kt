package com.melridor.dreamer.custom

import c.d.a.a.c.f
import com.github.mikephil.charting.components.a
import com.melridor.dreamer.bean.YearTrend

/**
 * list is not kept; labels come from the index alone.
 */
class YearTrendValueFormatter(list: MutableList<out YearTrend>): f() {
    override fun a(value: Float, axis: a?): String {
        // 3.7 shows as 3月.
        return "${value.toInt()}月"
    }

    override fun f(value: Float): String {
        return value.toString()
    }
}
