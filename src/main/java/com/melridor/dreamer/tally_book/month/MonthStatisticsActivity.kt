/*
 * Shows one month's bill statistics for a chosen year, month and bill type: expense and income
 * totals, a ranking list, and per-account and per-item-type breakdowns, each fed through its own
 * adapter. The overridden hooks read the extras, set the mode labels and lists, then ask
 * MonthBillModel for the month detail and for the months that have records. Both answers arrive in
 * callbacks that refill the adapters and toggle view visibility. year, month and billType are
 * shared state: the month picker and the type switch change them and reload, and every outgoing
 * Intent copies their current values.
 */
package com.melridor.dreamer.tally_book.month

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.MonthAccountAdapter
import com.melridor.dreamer.adapter.MonthItemTypeAdapter
import com.melridor.dreamer.adapter.MonthRankAdapter
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.ItemType
import com.melridor.dreamer.bean.MonthBillAccount
import com.melridor.dreamer.bean.MonthList
import com.melridor.dreamer.tally_book.main.BillDetailActivity
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import java.util.Calendar

class MonthStatisticsActivity : BaseActivity() {

    /**
     * Set from the extras or the month picker and sent with every detail request and outgoing
     * Intent.
     */
    var year = 0
    /**
     * One-based month: the default adds 1 to Calendar.MONTH, so March (Calendar value 2) becomes
     * 3.
     */
    var month = 0
    /**
     * Flipped between 0 and 1 by the llType listener and passed to both model calls, so the loaded
     * lists always match the current mode.
     */
    private var billType = 0
    /**
     * Stays null until the first loadMonthList callback. While it is null or empty,
     * showMonthPicker shows a toast instead of opening the picker.
     */
    var monthList: List<MonthList>? = null
    /**
     * Index-aligned with monthList: entry i is "year-month" of monthList[i], and the picker's
     * selected index is split back into those two numbers.
     */
    val monthLabels = mutableListOf<String>()

    /**
     * Holds the full itemTypes list from the latest detail load, not the seven-item slice shown,
     * so the "more" screen gets every type. It is assigned only inside the loadMonthDetail
     * callback.
     */
    private lateinit var accountList: ArrayList<ItemType>

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    private val billModel: MonthBillModel by lazy {
        ViewModelProvider(this).get(MonthBillModel::class.java)
    }
    /**
     * The adapters start with empty lists and receive their data only through setNewData in
     * loadMonthDetail.
     */
    private val rankAdapter: MonthRankAdapter by lazy {
        MonthRankAdapter(2131493081, ArrayList())
    }
    private val itemTypeAdapter: MonthItemTypeAdapter by lazy {
        MonthItemTypeAdapter(2131493081, ArrayList())
    }
    private val accountAdapter: MonthAccountAdapter by lazy {
        MonthAccountAdapter(2131493078, ArrayList())
    }

    override fun getLayoutId(): Int = 2131492944

    override fun initIntentData() {
        // The GIF is loaded into ivLoading once here; later loads only switch rlLoading's
        // visibility.
        Glide.with(this)
            .asGif()
            .load(2131624366)
            .into(findViewById<ImageView>(R.id.ivLoading))
        // Falls back to the current year and month when the caller sends none.
        year = intent.getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR))
        month = intent.getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH)+1)
        // 0 selects expense mode and any other value selects income mode, as the checks in
        // initView and the type switch show.
        billType = intent.getIntExtra("type",0)
    }

    override fun initView() {
        // Labels are chosen from the bill type read in initIntentData, so that step has to run
        // before this one.
        if (billType == 0){
            applyExpenseLabels()
        } else {
            applyIncomeLabels()
        }
        // Header reads as the number plus a suffix, e.g. month 3 shows "3月". The picker callback
        // rewrites both fields the same way.
        findViewById<TextView>(R.id.tvYear).text = "$year" +"年"
        findViewById<TextView>(R.id.tvMonthSelected).text = "$month" +"月"

        findViewById<RecyclerView>(R.id.rvRank).run {
            layoutManager = LinearLayoutManager(this@MonthStatisticsActivity)
            adapter = rankAdapter
        }
        findViewById<RecyclerView>(R.id.rvAccount).run {
            layoutManager = LinearLayoutManager(this@MonthStatisticsActivity)
            adapter = accountAdapter
        }
        findViewById<RecyclerView>(R.id.rvItemType).run {
            layoutManager = LinearLayoutManager(this@MonthStatisticsActivity)
            adapter = itemTypeAdapter
        }
    }
    // 支出模式：标题和各表头使用支出文案
    private fun applyExpenseLabels() {
        findViewById<TextView>(R.id.tvMonth).text = "支出账单"
        findViewById<TextView>(R.id.tvRankHint).text = "支出排行榜"
        findViewById<TextView>(R.id.tvAccountHint).text = "账户支出明细"
        findViewById<TextView>(R.id.tvItemHint).text = "支出类型明细"
        findViewById<TextView>(R.id.tvType).text = "切换收入"
        findViewById<ImageView>(R.id.ivType).setImageResource(2131624441)
    }

    // 收入模式：标题和各表头使用收入文案
    private fun applyIncomeLabels() {
        findViewById<TextView>(R.id.tvMonth).text = "收入账单"
        findViewById<TextView>(R.id.tvRankHint).text = "收入排行榜"
        findViewById<TextView>(R.id.tvAccountHint).text = "账户收入明细"
        findViewById<TextView>(R.id.tvItemHint).text = "收入类型明细"
        findViewById<TextView>(R.id.tvType).text = "切换支出"
        findViewById<ImageView>(R.id.ivType).setImageResource(2131624440)
    }

    /**
     * 加载所选年月的统计详情并刷新各列表
     */
    private fun loadMonthDetail() {
        // The overlay is shown before the asynchronous request and hidden as the last step of its
        // callback.
        findViewById<RelativeLayout>(R.id.rlLoading).visibility = View.VISIBLE
        // The callback's monthBill supplies the rank list, account totals, item types and both
        // month totals for the current year, month and billType.
        billModel.getMonthDetail(year, month, billType) { monthBill ->
            rankAdapter.setNewData(monthBill.expenseRank)
            accountAdapter.setNewData(monthBill.monthBillAccounts)
            accountList = monthBill.itemTypes
            // Only the first seven item types are displayed. With 10 types, indices 0 to 6 are
            // shown and all 10 stay in accountList for the "more" screen.
            if (monthBill.itemTypes.size > 7) {
                itemTypeAdapter.setNewData(monthBill.itemTypes.subList(0, 7))
            } else {
                itemTypeAdapter.setNewData(monthBill.itemTypes)
            }
            // The "more bills" link appears only when the rank list has at least seven rows: 6
            // hides it, 7 shows it.
            if (rankAdapter.data.size < 7) {
                findViewById<TextView>(R.id.tvMonthBill).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvMonthBill).visibility = View.VISIBLE
            }
            // Because the item adapter holds at most seven entries, this link shows exactly when
            // the month has seven or more item types.
            if (itemTypeAdapter.data.size < 7) {
                findViewById<TextView>(R.id.tvMonthItemType).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvMonthItemType).visibility = View.VISIBLE
            }
            // The type switch is hidden when the other mode's total is exactly zero. For example,
            // in expense mode with income 0.0 there is nothing to switch to.
            if ((billType == 0 && monthBill.income == 0.0) || (billType == 1 && monthBill.expense == 0.0)) {
                findViewById<LinearLayout>(R.id.llType).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llType).visibility = View.VISIBLE
            }
            if (itemTypeAdapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llItemType).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llItemType).visibility = View.VISIBLE
            }
            if (accountAdapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llAccount).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llAccount).visibility = View.VISIBLE
            }
            if (rankAdapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llRank).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llRank).visibility = View.VISIBLE
            }
            // When all three lists are empty, the sections give way to the shared empty view with
            // a "no records this month" message.
            if (itemTypeAdapter.data.isEmpty() && accountAdapter.data.isEmpty() && rankAdapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llAccount).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llItemType).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llRank).visibility = View.GONE
                findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tvEmpty).text = "本月一笔记账都没有哦"
                if (monthList != null && monthList.isNullOrEmpty()){
                    findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tvOtherMonth).visibility = View.GONE
                    findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tvEmpty).text = "当前没有对应类型的账单哦"
                } else {
                    // The "other month" link reuses showMonthPicker, which itself shows a toast
                    // when no months are loaded.
                    findViewById<View>(R.id.emptyView).findViewById<TextView>(R.id.tvOtherMonth).setOnClickListener { showMonthPicker() }
                }

            } else {
                findViewById<View>(R.id.emptyView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llAccount).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llItemType).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llRank).visibility = View.VISIBLE
            }
            // Both totals are shown in either mode, formatted by buildPriceSpan with the fullwidth
            // yen sign.
            findViewById<TextView>(R.id.tvExpense).text =
                buildPriceSpan(monthBill.expense, "\uffe5", 14f, 18f)
            findViewById<TextView>(R.id.tvIncome).text =
                buildPriceSpan(monthBill.income, "\uffe5", 14f, 18f)
            findViewById<RelativeLayout>(R.id.rlLoading).visibility = View.GONE
        }
    }

    /**
     * 加载月份列表并生成“年-月”选项
     */
    private fun loadMonthList() {
        // The request is filtered by the current billType, so the picker lists only months with
        // bills of that kind.
        billModel.getMontList(billType) { monthList ->
            this@MonthStatisticsActivity.monthList = monthList
            // The labels are rebuilt from scratch on each load so that their indices stay aligned
            // with the new monthList.
            monthLabels.clear()
            for (month in this@MonthStatisticsActivity.monthList!!) {
                monthLabels.add("${month.year}-${month.month}")
            }
        }
    }

    /**
     * 弹出年月选择器，选中后回填年月并刷新数据
     */
    private fun showMonthPicker() {
        // Guards against an unloaded or empty month list before building the picker.
        if (monthList == null || monthList!!.isEmpty()) {
            ToastUtils.showToast(this, "其他月份也没有记录呢")
            return
        }
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val value = monthLabels[options1].split("-")
                // The label chosen by index is split on "-": the label for month 11 gives a year
                // part and "11", both parsed as integers.
                year = value[0].toInt()
                month = value[1].toInt()
                // The reload is asynchronous, so the header text below updates before the new data
                // arrives.
                loadMonthDetail()
                findViewById<TextView>(R.id.tvYear).text = "$year" +"年"
                findViewById<TextView>(R.id.tvMonthSelected).text = "$month" +"月"
            }).apply {
            setSubmitText("确定")
            // Submit and cancel share one color resource.
            setSubmitColor(resources.getColor(2131099731))
            setCancelColor(resources.getColor(2131099731))
            setCancelText("取消")
        }.build<String>().apply {
            // Options appear in the same order as monthList, since monthLabels was built by
            // iterating it.
            setPicker(monthLabels)
            show()
        }
    }

    override fun initData() {
        // Both calls are asynchronous. Each callback updates its own state whenever the model
        // answers.
        loadMonthDetail()
        loadMonthList()
    }

    override fun initListener() {
        // 切换账单类型：重新加载月列表后刷新统计详情
        findViewById<LinearLayout>(R.id.llType).setOnClickListener {
            // Switching flips 0 and 1, swaps the labels at once, and then reloads both the month
            // list and the detail for the new type, keeping year and month.
            if (billType == 0) {
                billType = 1
                applyIncomeLabels()
            } else {
                billType = 0
                applyExpenseLabels()
            }
            loadMonthList()
            loadMonthDetail()
        }

        // 点击支出金额文案时，触发支出金额卡片点击事件
        findViewById<TextView>(R.id.tvExpenseHint).setOnClickListener {
            // Taps on the hint text are forwarded to the expense total's own click listener.
            findViewById<TextView>(R.id.tvExpense).performClick()
        }

        // 点击支出卡片：进入支出账单明细页面
        findViewById<TextView>(R.id.tvExpense).setOnClickListener {
            Intent(this, MonthBillListActivity::class.java).run {
                // Opens the full expense list for the shown month, titled e.g. "3月支出" for month 3.
                putExtra("type",MonthBillListActivity.Type.EXPENSE.value)
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "${month}月支出")
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        // 此监听随即被下面的收入点击事件覆盖
        findViewById<TextView>(R.id.tvIncome).setOnClickListener {
            findViewById<TextView>(R.id.tvIncome).performClick()
        }

        // 点击收入卡片：进入收入账单明细页面
        findViewById<TextView>(R.id.tvIncome).setOnClickListener {
            Intent(this, MonthBillListActivity::class.java).run {
                // Same as the expense card but with the INCOME type and an income title.
                putExtra("type",MonthBillListActivity.Type.INCOME.value)
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "${month}月收入")
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        //类型点击事件
        itemTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val type = adapter.data[position] as ItemType
            // Item-type rows open a list filtered by the type's flag under FLAG mode. pay_type
            // carries billType so the list keeps the current mode.
            Intent(this, MonthBillListActivity::class.java).run {
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "${type.name}明细列表")
                putExtra("flag", type.flag)
                putExtra("type", MonthBillListActivity.Type.FLAG.value)
                putExtra("pay_type", billType)
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        //账户点击事件
        accountAdapter.setOnItemClickListener { adapter, view, position ->
            val account = adapter.data[position] as MonthBillAccount
            // Account rows reuse the "flag" extra for account_id and are told apart from item
            // types by the ACCOUNT type value.
            Intent(this, MonthBillListActivity::class.java).run {
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "${account.pay_name}明细列表")
                putExtra("flag", account.account_id)
                putExtra("type", MonthBillListActivity.Type.ACCOUNT.value)
                putExtra("pay_type", billType)
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        //排行榜点击事件
        rankAdapter.setOnItemClickListener { adapter, view, position ->
            val bill = adapter.data[position] as BillWrapper
            // Rank rows open the single bill's detail screen rather than a list.
            Intent(this, BillDetailActivity::class.java).run {
                putExtra("data", bill)
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        // 点击月份区域：打开年月选择器
        findViewById<View>(R.id.vMonthBg).setOnClickListener { showMonthPicker() }

        // 查看更多收入/支出账单
        findViewById<TextView>(R.id.tvMonthBill).setOnClickListener {
            Intent(this, MonthBillListActivity::class.java).run {
                putExtra("year", year)
                putExtra("month", month)
                // Here the "type" extra carries billType itself (0 or 1), not one of the
                // MonthBillListActivity.Type values used by the other launches.
                putExtra("type", billType)
                putExtra("title", "${month}月账单")
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        // 查看更多收入/支出类型
        findViewById<TextView>(R.id.tvMonthItemType).setOnClickListener {
            Intent(this, MonthItemTypeListActivity::class.java).run {
                // Sends the full item-type list, including types beyond the seven shown.
                putParcelableArrayListExtra("data", accountList)
                putExtra("month", month)
                putExtra("year", year)
                putExtra("type", billType)
                this@MonthStatisticsActivity.startActivity(this)
            }
        }

        // The back button simply finishes this screen.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }
}
