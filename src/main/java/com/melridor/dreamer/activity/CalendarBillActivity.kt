/*
 * Shows a calendar that marks the days of the displayed month that have records, and lists the
 * selected day's bills with income and expense totals. A date change on the calendar drives both
 * lookups through MonthBillModel. The day's list and totals come back through the model's
 * LiveData, which initData observes. The selected year, month and day are kept in fields so that
 * onResume can reload them and the add button can pass them on.
 */
package com.melridor.dreamer.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.necer.painter.InnerPainter
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MonthListAdapter
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.utils.formatDate
import com.melridor.dreamer.utils.formatTwoDigits
import kotlinx.android.synthetic.main.activity_calendar_bill.*
import java.util.Date

class CalendarBillActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar_bill
    }

    /**
     * Stays 0 until the calendar reports a date; onResume treats 0 as "nothing selected yet".
     */
    private var selectedYear: Int = 0
    private var selectedMonth: Int = 0
    private var selectedDay: Int = 0

    /**
     * Obtained through ViewModelProvider, so the same model instance is returned for this activity
     * across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MonthBillModel::class.java)
    }

    private val billAdapter by lazy {
        MonthListAdapter(this, R.layout.item_oney_list_child, mutableListOf())
    }

    override fun initIntentData() {}

    override fun applyStatusBar() {
        StatusBarUtils.applyStatusBar(window, resources.getColor(R.color.colorPrimaryDark), 1)
    }

    /**
     * The model's getDateCount takes the day first, then year and month. The list and totals are
     * not returned here; they arrive through the observers set in initData.
     */
    private fun loadBills(year: Int, month: Int, day: Int) {
        viewModel.getDateCount(day, year, month)
    }

    // Marks every day of the month that has records on the calendar
    private fun loadMonthData(year: Int, month: Int) {
        // Each result becomes a hyphen-joined year-month-day string, with month and day passed
        // through formatTwoDigits.
        viewModel.getMonthSearch(year, month) { searches ->
            val list = searches.map { "${it.year}-${formatTwoDigits(it.month)}-${formatTwoDigits(it.day)}"}
            (calendarView.calendarPainter as InnerPainter).setPointList(list)
        }
    }

    override fun initView() {
        rvBill.layoutManager = LinearLayoutManager(this)
        rvBill.adapter = billAdapter
        billAdapter.bindToRecyclerView(rvBill)

        // Shown in place of the list when the adapter has no items for the chosen day.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null, false)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.mipmap.month_empty)
        emptyView.findViewById<TextView>(R.id.tvMonthHint).text = "本日没有任何记录"
        billAdapter.emptyView = emptyView
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // These observers are tied to this activity's lifecycle, so updates arrive only while it
        // is started and stop when it is destroyed.
        viewModel.billsLiveData.observe(this) { bills ->
            billAdapter.setNewData(bills)
            // The progress indicator shown by a date change is hidden only here, once the bill
            // list arrives.
            llProgress.visibility = View.GONE
            rvBill.visibility = View.VISIBLE
        }
        viewModel.incomeTotal.observe(this) { income ->
            tvIncome.text = "收入：$income"
        }
        viewModel.expenseTotal.observe(this) { expense ->
            tvExpense.text = "支出：$expense"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        // Dates can be picked only from 2020-01-01 up to today's date as formatted by formatDate.
        calendarView.setDateInterval("2020-01-01", formatDate(Date()))
        calendarView.setOnCalendarChangedListener { _, year, month, localDate, dateType ->
            if (selectedYear != year || selectedMonth != month) loadMonthData(year, month)
            loadBills(year, month, localDate.dayOfMonth)

            // Keeps the old list hidden behind the progress indicator until billsLiveData delivers
            // the new day's bills.
            llProgress.visibility = View.VISIBLE
            rvBill.visibility = View.GONE
            selectedYear = year
            selectedMonth = month
            selectedDay = localDate.dayOfMonth

            // For example, year 2021, month 3 and day 7 give a title of 2021 年, then month and day
            // through formatTwoDigits with 月 and 日 after each.
            tvTitleN.text = "$year" + "年" + "${formatTwoDigits(month)}" + "月" + "${formatTwoDigits(localDate.dayOfMonth)}" + "日"
        }
        // If the calendar has not reported a date yet, all three extras are 0.
        tvAdd.setOnClickListener {
            val intent = Intent(this@CalendarBillActivity, BillAddActivity::class.java)
            intent.putExtra("year", selectedYear)
            intent.putExtra("month", selectedMonth)
            intent.putExtra("day", selectedDay)
            startActivity(intent)
        }
    }

    /**
     * Reloads the marks and the day's bills when the activity returns to the foreground, such as
     * after BillAddActivity closes, so newly added records appear.
     */
    override fun onResume() {
        super.onResume()
        if (selectedYear != 0) {
            loadMonthData(selectedYear, selectedMonth)
            loadBills(selectedYear, selectedMonth, selectedDay)
        }
    }

}
