/*
 * Lists month-by-month bill summaries for one year and shows that year's total expense, income and
 * balance. initData fetches the years that have records and loads the first one; the title then
 * reads that year and opens a picker for the others. loadBillData swaps the adapter data and adds
 * up the three totals from the returned months. initIntentData must create the adapter before
 * initView and initListener use it.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MonthBillSampleAdapter
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.model.BillModel
import com.melridor.dreamer.tally_book.month.MonthStatisticsActivity
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import kotlinx.android.synthetic.main.activity_month_bill_summary.*
import java.util.ArrayList

class MonthBillListActivity : BaseActivity() {
    /**
     * Stays null if getYear fails or returns an empty list, and the year picker then only shows a
     * toast.
     */
    var yearList: List<String>? = null
    lateinit var adapter: MonthBillSampleAdapter
    val model: BillModel by lazy {
        ViewModelProvider(this).get(BillModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_month_bill_summary
    }

    override fun initView() {
        tvYear.text = "月度账单"
        // The adapter is the one created in initIntentData, so that must have run before this line.
        rvMonthBilList.adapter = adapter
        rvMonthBilList.layoutManager = LinearLayoutManager(this)
        rvMonthBilList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds a 10dp gap under every item.
                outRect.bottom = KeyboardUtils.dp2px(10f, this@MonthBillListActivity)
            }
        })
        adapter.bindToRecyclerView(rvMonthBilList)
        // Shows the empty layout while no months are loaded, including when no year could be
        // fetched.
        adapter.setEmptyView(R.layout.layout_empty)
    }

    override fun initIntentData() {
        adapter =
            MonthBillSampleAdapter(R.layout.item_greendao_month, ArrayList<BillMonth>())
    }


    private fun updateYear(it: String) {
        // The year string must parse as an integer, or toInt throws here.
        tvYear.text = "${it}年 ▼"
        loadBillData(it.toInt())
    }

    /**
     * 条件选择器
     */
    private fun showYearPicker() {
        if (yearList?.isNotEmpty() == true) {
            val pickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) { //返回的分别是三个级别的选中位置
                    // options1 is the index of the chosen row, which lines up with yearList
                    // because the picker is filled from that list.
                    updateYear(yearList!![options1])
                }
            })
            pickerView.setSubmitText("确定")
            pickerView.setSubmitColor(resources.getColor(R.color.colorPrimary))
            pickerView.setCancelColor(resources.getColor(R.color.colorPrimary))
            pickerView.setCancelText("取消")

            val optionsPickerView: OptionsPickerView<String> = pickerView.build()
            optionsPickerView.setPicker(yearList)
            optionsPickerView.show()
        } else {
            ToastUtils.showToast(this, "没有其他年份记录")
        }

    }


    fun loadBillData(year: Int) {
        model.getMonthBillList(year) { success, list, msg ->
            if (success) {
                // When success is reported, list is expected to be non-null, because the sum below
                // dereferences it with !!.
                adapter.setNewData(list)
                // 计算总金额
                var expense = 0.0
                var income = 0.0
                var balance = 0.0

                // Each total is a plain sum over the months: expense 100.0 and 50.0 across two
                // months gives 150.0.
                list!!.forEach {
                    expense += it.expense
                    income += it.income
                    balance += it.balance
                }
                tvExpense.text = "支出：" + buildPriceSpan(expense)
                tvIncome.text = "收入：" + buildPriceSpan(income)
                tvBalance.text = "余额：" + buildPriceSpan(balance)
            } else {
                ToastUtils.showToast(this, msg)
            }
        }
    }


    override fun initListener() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this, MonthStatisticsActivity::class.java)
            val item = adapter.data[position] as BillMonth
            val date = item.date
            // The date must have at least two dash-separated integer parts: "2021-03" yields year
            // 2021 and month 3.
            val dateList = date.split("-")
            val year = dateList[0].toInt()
            val month = dateList[1].toInt()
            intent.putExtra("month", month)
            intent.putExtra("year", year)
            startActivity(intent)
        }

        tvYear.setOnClickListener {
            showYearPicker()
        }
    }

    override fun initData() {

        // 构建年份选择器
        model.getYear(callback = { success, list, msg ->
            if (success) {
                if (list?.isNotEmpty() == true) {
                    yearList = list
                    // The first entry returned is loaded without any picker interaction, so the
                    // model's ordering decides the initial year.
                    updateYear(yearList!![0])
                }
            }
        })
    }

}
