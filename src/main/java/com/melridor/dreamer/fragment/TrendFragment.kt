/*
 * Displays bill totals on three charts: a line chart and a bar chart fed by the model's LiveData,
 * and a yearly expense and income line chart filled by a callback. The model is created in
 * initViews, initListeners attaches the toggle buttons and the chart observers, and loadData asks
 * the model for expense figures for two periods and for the yearly trend. Each of the first two
 * charts gets its full styling once, on its first non-empty result, and later results only replace
 * its data. The toggle buttons ask for the same period again with the other bill type.
 */
package com.melridor.dreamer.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.MonthTrendInfo
import com.melridor.dreamer.custom.CountValueFormatter
import com.melridor.dreamer.custom.MonthTrendValueFormatter
import com.melridor.dreamer.tally_book.month.MonthBillModel
import kotlinx.android.synthetic.main.fragment_trend.*

class TrendFragment :BaseFragment() {
    // 支出的数据集
    private var expenseDataSet: LineDataSet? = null
    // 收入的数据集
    private var incomeDataSet: LineDataSet? = null

    // Set in initViews; the listeners, observers and loadData all read it, so reading it before
    // initViews throws UninitializedPropertyAccessException. ViewModelProvider(this) scopes the
    // model to this fragment.
    lateinit var model: MonthBillModel

    // True while the chart still needs its full setup. The setup methods clear these flags only
    // after they draw data, so an empty first result leaves the flag true and the next result runs
    // the full setup again.
    private var lineChartInitialized = true
    private var barChartInitialized = true


    override fun getLayoutId(): Int = R.layout.fragment_trend

    override fun initViews() {
        model = ViewModelProvider(this)[MonthBillModel::class.java]
    }

    override fun initListeners() {
        // Each click swaps the two background drawables to mark the chosen side, then asks for the
        // chosen bill type over model.weekPeriod. The result comes back through the observers, not
        // from this call.
        tvExpense.setOnClickListener {
            tvIncome.setBackgroundResource(R.drawable.shape_left_check)
            tvExpense.setBackgroundResource(R.drawable.shape_right)
            model.getRecentlyWeek(BillType.EXPENSE, model.weekPeriod)
        }
        tvIncome.setOnClickListener {
            tvExpense.setBackgroundResource(R.drawable.shape_left_check)
            tvIncome.setBackgroundResource(R.drawable.shape_right)
            model.getRecentlyWeek(BillType.INCOME, model.weekPeriod)
        }

        // Same toggle for the second pair of buttons, but over model.selectedRange.
        tvMonthExpense.setOnClickListener {
            tvMonthIncome.setBackgroundResource(R.drawable.shape_left_check)
            tvMonthExpense.setBackgroundResource(R.drawable.shape_right)
            model.getRecentlyWeek(BillType.EXPENSE, model.selectedRange)
        }

        tvMonthIncome.setOnClickListener {
            tvMonthExpense.setBackgroundResource(R.drawable.shape_left_check)
            tvMonthIncome.setBackgroundResource(R.drawable.shape_right)
            model.getRecentlyWeek(BillType.INCOME, model.selectedRange)
        }
        // Uses viewLifecycleOwner, so it needs the fragment's view to exist when it runs.
        observeData()
    }

    override fun initData() {

    }

    // Both first requests are for expenses, one per period, and the yearly trend loads on its own
    // callback.
    override fun loadData() {
        model.getRecentlyWeek(BillType.EXPENSE, model.weekPeriod)
        model.getRecentlyWeek(BillType.EXPENSE, model.selectedRange)
        loadYearTrend()
    }

    /**
     * 初始化用于展示数据的折线图
     */

    private fun setupLineChart(set: LineDataSet) {
        // An empty set shows placeholder text and returns before any data is set, so
        // lineChartInitialized stays true.
        if (set.entryCount == 0) {
            lineChart.setNoDataText("生活的每一笔丰收都源自你的不断坚持")
            lineChart.invalidate()
            return
        }
        //数据 => 折线图数据
        val lineData = LineData(set)

        // 设置数据
        lineChart.setData(lineData)

        // model.lineAccounts must be non-null by the time line data arrives, or the !! throws.
        val formatter = CountValueFormatter(model.lineAccounts!!)

        // 设置 X轴 格式化
        lineChart.xAxis.setValueFormatter(formatter)

        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.xAxis.setDrawGridLines(false)
//         设置展示的条数
        lineChart.setVisibleXRangeMaximum(7.0F)
        lineChart.xAxis.setLabelCount(7)
        // With at most 7 x units visible, this scrolls the viewport toward the newest entry, so a
        // long series opens at its end and not at its start.
        lineChart.moveViewToX(set.xMax)

        // Drops any fixed maximum so the left axis scales to the new data.
        lineChart.axisLeft.resetAxisMaximum()

        lineChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        lineChart.xAxis.setAxisLineColor(resources.getColor(R.color.gray3))
        lineChart.axisRight.setEnabled(false)
        lineChart.description.setEnabled(false)

//         隐藏 折线样式
        lineChart.legend.setEnabled(false)

        lineChart.xAxis.setAvoidFirstLastClipping(true)
        lineChart.setScaleEnabled(false)
        lineChart.setDoubleTapToZoomEnabled(false)

        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisLeft.setDrawZeroLine(false)
        lineChart.axisLeft.setDrawLabels(false)
        lineChart.invalidate()

        lineChartInitialized = false

    }

    /**
     * 跟新图表上的数据展示 需要在 UI 主线程中实现
     */
    private fun observeData() {
        //按日期的统计数据变化更新
        model.barsLiveData.observe(viewLifecycleOwner, Observer {
            if (barChartInitialized) {
                setupBarChart(it)
            } else {
                // After the first setup, only the data sets are swapped. notifyDataSetChanged
                // recomputes the chart's min and max before invalidate redraws, so the axis
                // settings from setupBarChart stay in place.
                barChart.data.dataSets.clear()
                barChart.data.dataSets.add(BarDataSet(it, ""))
                barChart.notifyDataSetChanged()
                barChart.invalidate()
            }
        })
        model.lineLiveData.observe(viewLifecycleOwner, Observer {
            if (lineChartInitialized) {
                setupLineChart(it)
            } else {
                // Clears the old data and then sets new LineData. The x formatter and the styling
                // from setupLineChart stay on the chart.
                lineChart.clear()
                lineChart.setData(LineData(it))
                lineChart.notifyDataSetChanged()
                lineChart.invalidate()
            }
        })
    }

    /**
     * 展示按日展示数据的柱状图
     */

    private fun setupBarChart(list :List<BarEntry>) {
        // An empty list shows placeholder text and leaves barChartInitialized true.
        if (list.isEmpty()) {
            barChart.setNoDataText("别闹，快去记账吧")
            barChart.invalidate()
            return
        }
        val barDataSet = BarDataSet(list, "").apply {
            // The chart cycles through these two colours by entry index, so the bars alternate
            // gray3 and white.
            setColors(resources.getColor(R.color.gray3), resources.getColor(R.color.white))
            setValueTextSize(12F)
        }

        val barData = BarData(barDataSet)
        // The same formatter labels both the values above the bars and the x axis, and it is built
        // from model.barAccounts, which must be non-null.
        val formatter = CountValueFormatter(model.barAccounts!!)
        barData.setValueFormatter(formatter)
        barChart.setData(barData)
        barChart.xAxis.setValueFormatter(formatter)
        barChart.axisLeft.setDrawGridLines(false)
        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        barChart.axisRight.setEnabled(false)
        barChart.description.setEnabled(false)
        barChart.legend.setEnabled(false)
        // Turns off all touch, so the bar chart cannot be scrolled, zoomed or highlighted.
        barChart.setTouchEnabled(false)

        barChart.axisLeft.setDrawAxisLine(false)
        barChart.axisLeft.setDrawZeroLine(false)
        barChart.axisLeft.setDrawLabels(false)

        barChart.xAxis.setAxisLineColor(resources.getColor(R.color.gray3))
        // Pins the axis at zero so the bars grow from a common baseline.
        barChart.axisLeft.setAxisMinimum(0F)
        barChart.invalidate()
        barChartInitialized = false
    }

    /**
     * 展示这一年的趋势折线图
     */
    private fun loadYearTrend() {
        model.getMonthTrendInfo {
            // If either list is null or empty, only the placeholder shows, even when the other
            // list has data.
            if (it.expenses.isNullOrEmpty() || it.incomes.isNullOrEmpty()) {
                yearTrendChart.setNoDataText("美妙的双曲线来自生活的每一笔记录")
                yearTrendChart.invalidate()
            } else {
                setupYearTrendChart(it)
            }
        }
    }

    private fun setupYearTrendChart(info: MonthTrendInfo) {
        // The boolean tells the model which kind of set to build: true for expenses, false for
        // incomes.
        expenseDataSet = model.createTrendDataSet(true, info.expenses)
        incomeDataSet = model.createTrendDataSet(false, info.incomes)
        incomeDataSet!!.setLabel("收入")
        expenseDataSet!!.setLabel("支出")
        incomeDataSet!!.setColor(resources.getColor(R.color.green2))
        expenseDataSet!!.setColor(resources.getColor(R.color.orange_light))
        // Both sets go into the chart, but only the expense line shows at first.
        incomeDataSet?. setVisible(false)
        yearTrendChart.axisLeft.setDrawGridLines(false)
        yearTrendChart.xAxis.setDrawGridLines(false)

        // The x labels come only from the expense list, so the income line shares the expense
        // months' labels.
        val formatter = MonthTrendValueFormatter(info.expenses!!)

        // 组合数据集
        val lineData = LineData().apply {
            addDataSet(expenseDataSet)
            addDataSet(incomeDataSet)

            setValueTextSize(12f)
        }

        // 获取图例
        yearTrendChart.legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)
        yearTrendChart.legend.setForm(Legend.LegendForm.CIRCLE)
        yearTrendChart.legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)

        // 将图例放在图表的左上角
        yearTrendChart.legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)

        // 配置X轴样式

        yearTrendChart.xAxis.setValueFormatter(formatter)



        // 设置数据并刷新图表
        yearTrendChart.setData(lineData)
        yearTrendChart.xAxis.setLabelCount(5)
        // With at most 5 x units visible, the year trend scrolls horizontally.
        yearTrendChart.setVisibleXRangeMaximum(5.0f)
        yearTrendChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        yearTrendChart.xAxis.setAxisLineColor(resources.getColor(R.color.gray3))

        yearTrendChart.axisRight.setEnabled(false)
        yearTrendChart.axisLeft.setEnabled(false)
        // description 是显示在右下角的字符串
        yearTrendChart.description.setEnabled(false)

        // Targets one unit past the last expense x value, so the view scrolls as far right as the
        // chart allows and the last month is in view.
        yearTrendChart.moveViewToX(expenseDataSet!!.xMax + 1)
        yearTrendChart.setDoubleTapToZoomEnabled(false)

        // Pads the right edge by the axis xOffset. Together with avoiding first and last label
        // clipping, this keeps the last label readable.
        yearTrendChart.setExtraRightOffset(yearTrendChart.xAxis.xOffset)
        yearTrendChart.xAxis.setAvoidFirstLastClipping(true)

        yearTrendChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The selected entry's data flag decides which set is switched on
                if(e?.data == true) {
                    expenseDataSet?.setVisible(true)
                    incomeDataSet?.setVisible(false)
                } else {
                    expenseDataSet?.setVisible(false)
                    incomeDataSet?.setVisible(true)
                }
                // Invalidate the chart to update the UI
                yearTrendChart.invalidate()
            }
            // Tapping empty space leaves the current line visible.
            override fun onNothingSelected() {
            }
        })



        // Refresh the chart to update the data
        yearTrendChart.invalidate()

    }

}
