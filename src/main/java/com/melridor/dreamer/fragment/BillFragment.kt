/*
 * Lists bill months and switches between expense and income with the menu icon. Each load passes a
 * BillType ordinal to MonthBillModel, and a progress dialog stays up until the model's callback
 * fills the adapter. expenseMode records which type is shown; it starts as expense, which matches
 * loadData and the icon set in initData. Tapping a month opens MonthStatisticsActivity with that
 * month's year and month and the current type.
 */
package com.melridor.dreamer.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.MonthBillListAdapter
import com.melridor.dreamer.bean.MonthList
import com.melridor.dreamer.tally_book.month.MonthBillModel
import com.melridor.dreamer.tally_book.month.MonthStatisticsActivity

/**
 * 账单的月份展示
 */
class BillFragment : BaseFragment() {

    /**
     * ViewModelProvider(this) scopes the model to this fragment.
     */
    private val model by lazy { ViewModelProvider(this).get(MonthBillModel::class.java) }

    /**
     * Created once per fragment instance and reused whenever the view is rebuilt.
     */
    private val adapter: MonthBillListAdapter by lazy { MonthBillListAdapter(2131493080, ArrayList()) }

    private var expenseMode: Boolean = true

    /**
     * 加载月份列表
     */
    private fun loadMonthList(i: Int) {
        // The host activity must be a BaseActivity, or this cast throws.
        with(activity as BaseActivity) {
            showProgressDialog("数据正在疯狂加载...")
            // The progress dialog is dismissed only inside the model's callback, after the new
            // data is set.
            model.getMontList(i) {
                adapter.setNewData(it)
                (this@BillFragment.activity as BaseActivity).dismissProgressDialog()
            }
        }
    }

    override fun getLayoutId(): Int = 2131492943

    override fun loadData() {
        // Loads expense first, to match the initial expenseMode of true.
        loadMonthList(BillType.EXPENSE.ordinal)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as MonthList
            val intent = Intent(activity!!, MonthStatisticsActivity::class.java)
                .putExtra("year", bean.year)
                .putExtra("month", bean.month)
                .putExtra("type", (if (expenseMode) BillType.EXPENSE else BillType.INCOME).ordinal)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
            // The mode flips first, then that mode's list is loaded. The label always names the
            // mode that the next tap will switch to.
            expenseMode = !expenseMode
            if (expenseMode) {
                loadMonthList(BillType.EXPENSE.ordinal)
                requireView().findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624441)
                requireView().findViewById<TextView>(R.id.tvSwitch).text = "切换收入"
            } else {
                loadMonthList(BillType.INCOME.ordinal)
                requireView().findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624440)
                requireView().findViewById<TextView>(R.id.tvSwitch).text = "切换支出"
            }
        }
    }

    override fun initData() {
        requireView().findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624441)
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rvMonthList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvMonthList).layoutManager =
            LinearLayoutManager(activity!!)
        adapter.setNewData(ArrayList())
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMonthList))

        // The empty view is set after binding the adapter to the list.
        adapter.setEmptyView(2131493112)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
