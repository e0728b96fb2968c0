/*
 * Shows one year's bill summary: totals, per-type expense and income lists, an expense/income pie
 * chart, and monthly trend lines for expense and income. initData asks BillModel for the available
 * years and picks the first one. fetchYearData then loads that year's bill and passes it to the
 * text views, bindItemLists, updatePieChart and drawTrendChart, once for each trend. The year
 * picker sets selectedYear and runs fetchYearData again. It also clears isInitialLoad, so both
 * chart methods switch from full styling to a data-only refresh. Tapping a type row opens
 * MonthBillListActivity filtered by that type and year.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.charts.LineChart
import com.melridor.dreamer.R
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import java.util.ArrayList

class YearBillActivity : com.melridor.dreamer.activity.BaseActivity() {
    /**
     * Holds "0" until fetchYearList succeeds. fetchYearData, the daily average and the row-click
     * intents call toInt() on it, so it must always hold a numeric year string.
     */
    private var selectedYear: String = "0"
    /**
     * Assigned only when fetchYearData succeeds. The "more" toggles read it, so they rely on a
     * bill having loaded first.
     */
    private lateinit var yearBill: com.melridor.dreamer.bean.YearBill
    /**
     * Stays null when the year request fails or returns nothing. showYearPicker returns early in
     * that case.
     */
    private var yearList: List<String>? = null
    /**
     * True until the first year is picked in the picker. While it is true, the chart methods apply
     * axis, legend and description styling; after that they only replace the data.
     */
    private var isInitialLoad: Boolean = true

    /**
     * The ViewModel is scoped to this activity and is created on first access, so its state
     * survives configuration changes.
     */
    private val billModelLazy: com.melridor.dreamer.model.BillModel by kotlin.lazy {
        androidx.lifecycle.ViewModelProvider(this).get(com.melridor.dreamer.model.BillModel::class.java)
    }

    val billModel: com.melridor.dreamer.model.BillModel
        get() = this.billModelLazy

    /**
     * Asks Calendar for the largest DAY_OF_YEAR in the given year: 366 in a leap year, 365
     * otherwise. This is the divisor for the daily average expense.
     */
    private fun getDaysInYear(year: Int): Int {
        val calendar = java.util.Calendar.getInstance()
        calendar.set(java.util.Calendar.YEAR, year)
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_YEAR)
    }

    // 绘制趋势图
    private fun drawTrendChart(trends: List<com.melridor.dreamer.bean.YearTrend>?, chart: com.github.mikephil.charting.charts.LineChart) {
        // A null or empty list clears the chart, so it shows its "no data" text instead of the
        // previous year's line.
        if (trends.isNullOrEmpty()) {
            // Clearing also drops the previous year's line, so the chart falls back to the no-data
            // text set in initView.
            chart.clear()
            return
        }

        val incomeEntries = ArrayList<com.github.mikephil.charting.data.Entry>()

        // l walks through trends while i walks through the twelve month slots. This assumes trends
        // is sorted by ascending month with no duplicates. For example, months [1, 3] give x=1 →
        // money, x=2 → 0, x=3 → money, and 0 for x=4..12.
        var l = 0
        for (i in 0..11) {
            if (l < trends.size && trends[l].month == i + 1) {
                incomeEntries.add(com.github.mikephil.charting.data.BarEntry((i + 1).toFloat(), trends[l].money.toFloat()))
                l++
            } else {
                incomeEntries.add(com.github.mikephil.charting.data.BarEntry((i + 1).toFloat(), 0f))
            }
        }

        // The empty label is fine because the legend is turned off below.
        val incomeDataSet = com.github.mikephil.charting.data.LineDataSet(incomeEntries, "")
        incomeDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER)
        incomeDataSet.setValueTextSize(12f)
        incomeDataSet.setColor(resources.getColor(2131099806))
        incomeDataSet.setCircleColor(resources.getColor(2131099806))
        incomeDataSet.setDrawFilled(true)
        incomeDataSet.setFillDrawable(resources.getDrawable(R.drawable.icon_trend_income))


        if (incomeDataSet.entryCount == 0) {
            chart.setNoDataText("空空如也")
            chart.invalidate()
            return
        }

        if (!isInitialLoad) { // 数据更新时
            // Update path: clearing and then setting new data keeps the axis and formatter setup
            // from the first draw, since that setup is skipped here.
            chart.clear()

            chart.setData(com.github.mikephil.charting.data.LineData(incomeDataSet))
            chart.notifyDataSetChanged()
            chart.invalidate()
            return
        }

        chart.setData(com.github.mikephil.charting.data.LineData(incomeDataSet))

        /***
            *设置X轴
            * */
        // 使用自定义的ValueFormatter
        val customFormatter = com.melridor.dreamer.custom.YearTrendValueFormatter(trends.toMutableList())
        // The formatter gets a copy of this year's trend list. The left axis uses it too, although
        // its labels are hidden further down.
        chart.xAxis.setValueFormatter(customFormatter)
        chart.axisLeft.setValueFormatter(customFormatter)

        chart.axisLeft.setDrawGridLines(false)
        chart.xAxis.setDrawGridLines(false)

        /***
         * 设置XY轴
         * */
        chart.setVisibleXRangeMaximum(12f)
        chart.xAxis.setLabelCount(12)

        // Resetting the maximum and minimum lets the left axis scale itself to the plotted money
        // values.
        chart.axisLeft.resetAxisMaximum()

        /***
         * 设置xy轴的属性
         * */
        chart.xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM) //x轴位置
        chart.xAxis.setAxisLineColor(resources.getColor(2131099806))
        chart.axisRight.setEnabled(false)//不显示右边y轴

        chart.description.setEnabled(false)//设置描述不可见
        chart.legend.setEnabled(false)//设置不显示图例

        /***
         * 设置图表可否缩放
         * */
        chart.setScaleEnabled(false) //禁止缩放
        chart.axisLeft.resetAxisMinimum()
        chart.xAxis.setAvoidFirstLastClipping(true)
        // Granularity 1 keeps x labels on whole month numbers, since the entries sit at x = 1..12.
        chart.xAxis.setGranularity(1f)
        chart.setDoubleTapToZoomEnabled(false)


        chart.axisLeft.setDrawAxisLine(false)
        chart.axisLeft.setDrawZeroLine(false)
        chart.axisLeft.setDrawLabels(false)

        chart.invalidate()//刷新图表
    }

    private fun fetchYearList() {
        // The first year in the returned list becomes the default selection. The year menu is
        // hidden when there is nothing to choose between: a failed or empty result, or a single
        // year.
        billModel.getYear { success, data, message ->
            if (success && data != null && data.isNotEmpty()) {
                yearList = data
                selectedYear = yearList!![0]
                fetchYearData()
                if(yearList!!.size == 1){
                    findViewById<ImageView>(R.id.ivMenu).visibility = View.GONE
                }
            }else{
                findViewById<ImageView>(R.id.ivMenu).visibility = View.GONE
            }
        }
    }

    /***
     * 查询数据
     * */
    private fun fetchYearData() {
        // On success, fills every summary view and then redraws the lists and charts for
        // selectedYear. On failure, only shows the message, so the previous year's data stays on
        // screen.
        billModel.getYearBill(selectedYear) { success, data, message ->
            if (success && data != null) {
                this.yearBill = data
                findViewById<TextView>(R.id.tvExpense).text = buildPriceSpan(this.yearBill.expense, "￥", 14f, 18f)
                findViewById<TextView>(R.id.tvIncome).text = buildPriceSpan(this.yearBill.income, "￥")
                // The balance is worked out here as income minus expense; it is not read from the
                // bill.
                findViewById<TextView>(R.id.tvBalance).text = buildPriceSpan(this.yearBill.income - this.yearBill.expense, "￥", 14f, 18f)
                findViewById<TextView>(R.id.tvBillCount).text = "共有${this.yearBill.expenseCount}笔支出，${this.yearBill.incomeCount}笔收入"
                // The daily average divides the year's total expense by that year's day count, for
                // example 3650 / 365 = 10.
                findViewById<TextView>(R.id.tvDayMoney).text = ", 日均支出:${buildPriceSpan(this.yearBill.expense / getDaysInYear((selectedYear.toInt())))}"
                findViewById<TextView>(R.id.tvTitle).text = "${selectedYear}年度账单"

                bindItemLists(yearBill)
                updatePieChart(yearBill.expense, yearBill.income)

                val expendTrends = yearBill.expenseTrend
                drawTrendChart(expendTrends, findViewById<LineChart>(R.id.expendTrend))

                val incomeTrends = yearBill.incomeTrend
                drawTrendChart(incomeTrends, findViewById<LineChart>(R.id.incomeTrend))
            } else {
                ToastUtils.showToast(this, message)
            }

        }
    }


    /**
     * Each list first shows at most 7 items. The "more" link appears only when there are more than
     * 7. subList(0, 7) is a view over the bill's own list.
     */
    private fun bindItemLists(yearBill: com.melridor.dreamer.bean.YearBill) {
        //支出账单列表项绑定
        if (yearBill.expenseItems.size > 7) {
            findViewById<TextView>(R.id.tvMoreExpenseType).visibility = View.VISIBLE
            expenseAdapter.setNewData(yearBill.expenseItems.subList(0, 7))
        } else {
            findViewById<TextView>(R.id.tvMoreExpenseType).visibility = View.GONE
            expenseAdapter.setNewData(yearBill.expenseItems)
        }

        //收入账单列表项绑定
        if (yearBill.incomeItems.size > 7) {
            findViewById<TextView>(R.id.tvMoreIncomeType).visibility = View.VISIBLE
            incomeAdapter.setNewData(yearBill.incomeItems.subList(0, 7))
        } else {
            findViewById<TextView>(R.id.tvMoreIncomeType).visibility = View.GONE
            incomeAdapter.setNewData(yearBill.incomeItems)
        }
    }

    private val incomeAdapter: com.melridor.dreamer.adapter.YearItemTypeAdapter =
        com.melridor.dreamer.adapter.YearItemTypeAdapter(
            R.layout.year_item_type_list,
            ArrayList()
        )
    private val expenseAdapter: com.melridor.dreamer.adapter.YearItemTypeAdapter =
        com.melridor.dreamer.adapter.YearItemTypeAdapter(
            R.layout.year_item_type_list,
            ArrayList()
        )

    override fun getLayoutId(): Int {
        return R.layout.activity_year_bill
    }

    override fun initData() {
        fetchYearList()
    }

    override fun initListener() {
        // The click reaches the picker, but showYearPicker does nothing until yearList has
        // entries.
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
            showYearPicker()
        }
        // The toggle reads the adapter's current size to find its state. Seven or fewer rows means
        // collapsed, so it expands to the full list and relabels the link to fold. Otherwise it
        // trims back to 7 and relabels the link to show more.
        findViewById<TextView>(R.id.tvMoreExpenseType).setOnClickListener {
            if (expenseAdapter.data.size <= 7) {
                this.expenseAdapter.setNewData(this.yearBill.expenseItems)
                findViewById<TextView>(R.id.tvMoreExpenseType).text = "折叠"
            } else {
                findViewById<TextView>(R.id.tvMoreExpenseType).text = "查看更多"
                this.expenseAdapter.setNewData(this.yearBill.expenseItems.subList(0, 7))
            }
        }

        // Same collapse/expand toggle as the expense list, applied to income items.
        findViewById<TextView>(R.id.tvMoreIncomeType).setOnClickListener {
            if (this.incomeAdapter.data.size <= 7) {
                this.incomeAdapter.setNewData(this.yearBill.incomeItems)
                findViewById<TextView>(R.id.tvMoreIncomeType).text = "折叠"
            } else {
                findViewById<TextView>(R.id.tvMoreIncomeType).text = "查看更多"
                this.incomeAdapter.setNewData(this.yearBill.incomeItems.subList(0, 7))
            }
        }

        //收入类型点击事件触发器
        this.incomeAdapter.setOnItemClickListener { adapter, view, position ->
            val it: com.melridor.dreamer.bean.ItemType =
                this.incomeAdapter.data[position] as com.melridor.dreamer.bean.ItemType

            val intent = Intent(this, com.melridor.dreamer.tally_book.month.MonthBillListActivity::class.java)
            intent.putExtra("year", selectedYear.toInt())
            intent.putExtra("title", "${selectedYear}年" + it.name)
            intent.putExtra("flag", it.flag)
            intent.putExtra("type", com.melridor.dreamer.tally_book.month.MonthBillListActivity.Type.FLAG.value)
            intent.putExtra("pay_type", 1)
            startActivity(intent)
        }

        //支出类型点击事件触发器
        expenseAdapter.setOnItemClickListener { adapter, view, position ->
            val it: com.melridor.dreamer.bean.ItemType =
                this.expenseAdapter.data[position] as com.melridor.dreamer.bean.ItemType

            // Same as the income handler, but pay_type 0 marks the list as expense.
            val intent = android.content.Intent(this, com.melridor.dreamer.tally_book.month.MonthBillListActivity::class.java)
            intent.putExtra("year", selectedYear.toInt())
            intent.putExtra("title", "${selectedYear}年" + it.name)
            intent.putExtra("flag", it.flag)
            intent.putExtra("type", com.melridor.dreamer.tally_book.month.MonthBillListActivity.Type.FLAG.value)
            intent.putExtra("pay_type", 0)
            startActivity(intent)
        }
    }

    // 更新饼图数据
    private fun updatePieChart(expense: Double, income: Double) {
        // 创建饼图数据
        val entries = listOf(
            com.github.mikephil.charting.data.PieEntry(expense.toFloat(), "支出"),
            com.github.mikephil.charting.data.PieEntry(income.toFloat(), "收入")
        )


        // 更新饼图
        val pieDataSet = com.github.mikephil.charting.data.PieDataSet(entries, "")

        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setUsePercentValues(true) // 显示百分比

        pieDataSet.setColors(listOf(resources.getColor(2131099730), resources.getColor(2131099731)))

        val pieData = com.github.mikephil.charting.data.PieData(pieDataSet)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextColor(resources.getColor(2131100001))
        pieData.setValueTextSize(10f)

        // Update path: the old data is cleared and a new PieData is built from the same data set.
        // The hole, description and legend settings from the first load remain in place.
        if (!isInitialLoad) { // 数据更新时
            findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).clear()

            // 设置数据
            findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setData(
                com.github.mikephil.charting.data.PieData(pieDataSet))

            findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).notifyDataSetChanged()
            findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).invalidate()

            return
        }

        // 设置数据
        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setData(pieData)

        // 设置描述
        val description = com.github.mikephil.charting.components.Description()
        description.setText("")
        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setDescription(description)

        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setEntryLabelTextSize(10f)

        // 隐藏内圆
        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setHoleRadius(0f)

        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setUsePercentValues(true)
        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setTransparentCircleAlpha(0)

        // The legend is hidden; each slice's entry label already names it.
        val legend = findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).legend
        legend.setEnabled(false)

        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).invalidate() // 刷新图表
    }


    /***
     * 显示年度选择器
     * */
    private fun showYearPicker() {
        // Without any years there is nothing to pick, so the picker is never built.
        if (yearList == null || yearList!!.isEmpty()) {
            return
        }
        val pvOptions =
            com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, com.bigkoo.pickerview.listener.OnOptionsSelectListener { which, options1, option2, v ->
                this.isInitialLoad = false
                // which is an index into yearList, because the picker is filled from that same
                // list below.
                selectedYear = yearList!![which]
                fetchYearData()

            })

        pvOptions.setSubmitText("确定")
        pvOptions.setSubmitColor(resources.getColor(2131099731))
        pvOptions.setCancelColor(resources.getColor(2131099731))
        pvOptions.setCancelText("取消")
        val pvOption = pvOptions.build<String>()
        pvOption.setPicker(yearList!!)
        pvOption.show()

    }

    /**
     * Sets the no-data text on all three charts before any data arrives. Each list also gets a
     * vertical layout with its adapter, so later setNewData calls show up without further setup.
     */
    override fun initView() {
        findViewById<LineChart>(R.id.expendTrend).setNoDataText("没有数据哦")
        findViewById<LineChart>(R.id.incomeTrend).setNoDataText("没有数据哦")
        findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.pieChart).setNoDataText("没有数据哦")

        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvExpenseItem).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvExpenseItem).adapter = this.expenseAdapter

        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvIncomeItem).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvIncomeItem).adapter = this.incomeAdapter
    }

    override fun initIntentData() {

    }

}
