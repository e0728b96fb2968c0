/*
 * Shows one month's spending broken down by item type, taking the list, year, month and type from
 * the launching intent. The same list feeds a RecyclerView through an adapter and a pie chart
 * built in setupPieChart, which initView calls after attaching the adapter. Tapping a row opens
 * MonthBillListActivity filtered by that row's flag, carrying the year, month and this screen's
 * type along.
 */
package com.melridor.dreamer.tally_book.month

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.MonthItemTypeAdapter
import com.melridor.dreamer.bean.ItemType

class MonthItemTypeListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_month_item_type_list
    }

    /**
     * Read lazily on first access, once the intent is set; the adapter and the pie chart both draw
     * from it.
     */
    val data: ArrayList<ItemType> by lazy {
        intent.getParcelableArrayListExtra("data")
    }

    /**
     * Defaults to 0 when the extra is absent; shown in the title and forwarded on row taps.
     */
    val month: Int by lazy {
        intent.getIntExtra("month", 0)
    }

    val year: Int by lazy {
        intent.getIntExtra("year", 0)
    }

    private val type: Int by lazy {
        intent.getIntExtra("type", 0)
    }

    private val model: MonthBillModel by lazy {
        ViewModelProvider(this).get(MonthBillModel::class.java)
    }

    private val adapter by lazy {
        // Takes a copy of data, so list edits inside the adapter do not change what the pie chart
        // reads.
        MonthItemTypeAdapter(R.layout.adapter_account_history_sub_item, data.toMutableList())
    }


    override fun initIntentData() {}

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "${month}月 类型明细"
        findViewById<RecyclerView>(R.id.rvMonthAccount).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMonthAccount).adapter = adapter
        setupPieChart()
    }

    override fun initData() {
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as ItemType
            var intent = Intent(this, MonthBillListActivity::class.java)
            intent.putExtra("year", this.year)
            intent.putExtra("month", this.month)
            intent.putExtra("title", item.name + "明细列表")
            intent.putExtra("flag", item.flag)
            // The FLAG type value goes with the flag extra set just above.
            intent.putExtra("type", MonthBillListActivity.Type.FLAG.value)
            // This passes the "type" field of this screen as the pay type.
            intent.putExtra("pay_type", this.type)
            startActivity(intent)
        }
    }

    /**
     * Builds at most five slices: the first four item percents, plus one slice of 100 minus their
     * sum when a fifth item exists. For percents 40, 25, 15, 10, 5, 5 the slices are 40, 25, 15,
     * 10 and 10; with four or fewer items there is no remainder slice.
     */
    private fun setupPieChart() {
        // 处理数据
        val entries = ArrayList<PieEntry>()
        var max = 0.0f
        for ((i, itemType) in data.withIndex()) {
            if (i < 4) {
                val pieEntry = PieEntry(itemType.percent.toFloat(), itemType.name)
                max += itemType.percent.toFloat()
                entries.add(pieEntry)
            } else if (i == 4) {
                entries.add(PieEntry(100-max, "其他综合"))
                break
            }
        }
        // Five colors, one for each possible slice, applied in slice order.
        val colors = listOf(
            resources.getColor(R.color.color1),
            resources.getColor(R.color.color2),
            resources.getColor(R.color.color3),
            resources.getColor(R.color.color4),
            resources.getColor(R.color.color5),
        )

        val dataSet = PieDataSet(entries, "")
        dataSet.colors = colors
        dataSet.color
        dataSet.valueFormatter = PercentFormatter()
        val pieData = PieData(dataSet)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextColor(resources.getColor(R.color.white))
        pieData.setValueTextSize(10f)
        //为PieChart对象关联数据
        findViewById<PieChart>(R.id.pieChart).data = pieData
        //设置描述文本
        var description = Description()
        description.text = ""
        findViewById<PieChart>(R.id.pieChart).description = description
        //设置标签字体大小
        findViewById<PieChart>(R.id.pieChart).setEntryLabelTextSize(10f)
        //设置中间孔的大小
        findViewById<PieChart>(R.id.pieChart).setHoleRadius(0f)
        //用百分比值代替原始值
        findViewById<PieChart>(R.id.pieChart).setUsePercentValues(true)
        //设置颜色透明度
        findViewById<PieChart>(R.id.pieChart).setTransparentCircleAlpha(0)
        val legendEntry = findViewById<PieChart>(R.id.pieChart).legend
        legendEntry.isEnabled = false
        findViewById<PieChart>(R.id.pieChart).invalidate()
    }
}
