/*
 * Shows a fixed series of GirlTime records as a smoothed, filled line chart, where each point's x
 * is the record's position in the list and its y is the record's day value. initData builds the
 * list and the chart data, assigns the data to lineChart and then calls initChart, which styles
 * the axes and depends on list already being set. GirlValueFormatter receives the same list for
 * both the point labels and the x-axis labels.
 */
package com.melridor.dreamer.tally_book.more.girl

import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.GirlTime
import com.melridor.dreamer.custom.GirlValueFormatter
import kotlinx.android.synthetic.main.activity_girl_help.*

class GirlHelpActivity : BaseActivity() {

    // Set in initData and read by initChart, which initData calls once the list is built.
    lateinit var list: MutableList<GirlTime>

    override fun initIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_girl_help
    }

    override fun initListener() {
    }

    override fun initView() {
    }

    private fun initChart() {
        lineChart.xAxis.valueFormatter = GirlValueFormatter(list)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        val legendLight = lineChart.legend
        legendLight.isEnabled = false
        val l = lineChart.xAxis
        // Asks for one x label per record, ten here; force is false, so the library may space the
        // labels differently.
        l.setLabelCount(list.size, false)
        val leftAxis = lineChart.axisLeft
        // Of the left axis only the zero line stays visible, and the right axis is disabled below,
        // so mainly the curve and its fill remain.
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(false)
        l.setDrawGridLines(false)
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false
        // An empty Description replaces the chart's default description text.
        val description = Description()
        description.text = ""
        lineChart.description = description
        lineChart.invalidate()
    }

    override fun initData() {
        list = ArrayList()
        list.add(GirlTime(0, 2019, 3, 23))
        list.add(GirlTime(0, 2019, 4, 12))
        list.add(GirlTime(0, 2019, 5, 12))
        list.add(GirlTime(0, 2019, 6, 8))
        list.add(GirlTime(0, 2019, 7, 25))
        list.add(GirlTime(0, 2019, 8, 3))
        list.add(GirlTime(0, 2019, 9, 8))
        list.add(GirlTime(0, 2019, 10, 30))
        list.add(GirlTime(0, 2019, 11, 20))
        list.add(GirlTime(0, 2019, 12, 8))

        val line = mutableListOf<Entry>()
        // x is the list index, from 0 to 9, and y is that record's day, so the record at i = 0
        // becomes the point (0, day). A BarEntry is an Entry, so it fits the line list.
        for (i in 0..list.lastIndex) {
            line.add(BarEntry(i.toFloat(), list[i].day.toFloat()))
        }
        val dataSet = LineDataSet(line, "")
        dataSet.setDrawFilled(true)
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        dataSet.fillDrawable = ResourcesCompat.getDrawable(resources, R.drawable.fade_blue, null)
        // The data set receives two colors rather than one.
        dataSet.setColors(listOf(resources.getColor(R.color.fab_color), resources.getColor(R.color.colorPrimary)))
        val data = LineData(dataSet)
        // The same formatter type is used for the axis labels in initChart, so both map an x index
        // back into this list.
        val formatter = GirlValueFormatter(list)
        data.setValueFormatter(formatter)
        lineChart.data = data
        // Must run after list is assigned, because the axis formatter and the label count both
        // read it.
        initChart()
    }
}
