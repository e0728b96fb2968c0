/*
 * Shows one month's budget: total, spending, per-category budgets, remaining balance and the
 * percent left. newInstance packs a year, month, the list of months that have budgets and a
 * new-budget flag into the arguments, and initViews reads them back. Data comes from
 * BudgetModel.getBudgetInfo into budgetInfo, then into the header views and the adapter. Every
 * dialog that changes data writes through BudgetModel and then calls loadBudgetInfo to refresh. In
 * new-budget mode nothing loads until the month picker is confirmed, and closing the picker
 * without a choice finishes the activity.
 */
package com.melridor.dreamer.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.google.android.material.appbar.AppBarLayout
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.BudgetAdapter
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.bean.Budget
import com.melridor.dreamer.bean.BudgetInfo
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.UpdateEvent
import com.melridor.dreamer.dialog.BudgetAddDialog
import com.melridor.dreamer.dialog.BudgetInputDialog
import com.melridor.dreamer.dialog.SelectListener
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.tally_book.budget.BudgetModel
import com.melridor.dreamer.tally_book.month.MonthBillListActivity
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.formatTwoDigits
import kotlinx.android.synthetic.main.fragment_budget.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.max

@SuppressLint("UseRequireInsteadOfGet")
class BudgetFragment : BaseFragment() {

    /**
     * True while a new budget still waits for its month. loadData and onResume skip loading while
     * it is set, and the picker's submit clears it.
     */
    private var isNewBudget = false

    /**
     * Year and month used by every model call. The month is 1-based, like curMonth.
     */
    private var selectedYear = 0
    private var selectedMonth = 0

    /**
     * Calendar.MONTH is zero-based, so curMonth adds 1 to match selectedMonth. Both are computed
     * once, on first use.
     */
    private val curYear by lazy { Calendar.getInstance().get(Calendar.YEAR) }
    private val curMonth by lazy { Calendar.getInstance().get(Calendar.MONTH) + 1 }

    /**
     * Replaced as a whole on each load. llEdit reads its total to choose between saving and
     * updating.
     */
    private var budgetInfo = BudgetInfo(budgets = arrayListOf())
    /**
     * Set when a month is submitted in the new-budget picker; the picker's dismiss listener reads
     * it to decide whether to finish the activity.
     */
    var pickerActive = false

    private val budgetModelLazy by lazy { ViewModelProvider(this)[BudgetModel::class.java] }
    private val billAddModelLazy by lazy { ViewModelProvider(this)[BillAddModel::class.java] }

    /**
     * Starts with an empty list that setNewData replaces. First access needs the fragment attached
     * because of activity!!.
     */
    private val adapterLazy by lazy { BudgetAdapter(activity!!, R.layout.item_budget, arrayListOf()) }

    /**
     * The "list" argument is required; the !! throws if the fragment was built without it.
     */
    private val budgetListsLazy by lazy { arguments?.getParcelableArrayList<BudgetList>("list")!! }

    /**
     * Month is not zero-padded here. showMonthPicker splits these strings back on "-", and an
     * option's index picks its string.
     */
    private val monthListLazy by lazy {
        budgetListsLazy.map { "${it.year}-${it.month}" }
    }

    companion object {
        /**
         * These keys must match those read in initViews and budgetListsLazy. A year or month of 0
         * means the current one.
         */
        fun newInstance(year: Int, month: Int, list: ArrayList<BudgetList>, isNew: Boolean): BudgetFragment {
            return BudgetFragment().apply {
                arguments = Bundle().apply {
                    putInt("year", year)
                    putInt("month", month)
                    putParcelableArrayList("list", list)
                    putBoolean("is_new", isNew)
                }
            }
        }
    }

    /**
     * The picker's date goes through this "yyyy-MM" text and is split on "-"; toInt drops the zero
     * padding of the month.
     */
    private fun formatMonth(date: Date): String {
        return SimpleDateFormat("yyyy-MM").format(date)
    }

    /**
     * Asynchronous. The callback replaces budgetInfo, then redraws the header and replaces the
     * list rows.
     */
    private fun loadBudgetInfo() {
        budgetModelLazy.getBudgetInfo(selectedYear, selectedMonth) { info ->
            if (info?.itemTotals != null || info?.itemTotals!! > 0) {
                budgetInfo = info
                updateBudgetViews()
                adapterLazy.setNewData(info.budgets)
            }
        }
    }

    private fun updateBudgetViews() {
        tvBudget.text = buildPriceSpan(budgetInfo.total)
        tvExpense.text = buildPriceSpan(budgetInfo.expense)
        tvItemBudget.text = "分类预算：${buildPriceSpan(budgetInfo.itemTotals)}"
        tvMonthHint.text = "${selectedYear}年${formatTwoDigits(selectedMonth)}月预算"

        // Add and edit controls appear only for the current or a future month, so past months are
        // read-only; the swipe delete at 126 uses the same rule.
        llAddAndEdit.visibility = when {
            selectedYear > curYear -> View.VISIBLE
            selectedYear == curYear && selectedMonth >= curMonth -> View.VISIBLE
            else -> View.GONE
        }

        // The larger of the total and the category sum is the base. Example: total 1000, category
        // sum 1200, spending 300 gives a balance of 900 and 100 - 300*100/1200 = 75 percent left;
        // toInt truncates any fraction.
        val total = max(budgetInfo.itemTotals, budgetInfo.total)
        // When spending reaches or passes the base, both figures show zero. With a zero base and
        // zero spending this branch is skipped, so there is no division by zero.
        if (total > budgetInfo.expense) {
            tvBudgetBalance.text = buildPriceSpan(total - budgetInfo.expense)
            tvProgress.text = (100 - budgetInfo.expense * 100 / total).toInt().toString()
        } else {
            tvProgress.text = "0"
            tvBudgetBalance.text = "0.00"
        }
    }

    private fun setupRecyclerView() {
        // The creator runs per row and adds the delete button only for editable months, so rows of
        // past months get no swipe menu.
        rvBudget.setSwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(activity)
            deleteItem.setText("删除")
            deleteItem.setWidth(KeyboardUtils.dp2px(90.0f, activity!!))
            // -1 is the MATCH_PARENT value, so the button fills the row height.
            deleteItem.setHeight(-1)
            deleteItem.setTextColor(resources.getColor(R.color.white))
            deleteItem.setTextSize(18)
            deleteItem.setBackgroundColor(resources.getColor(R.color.colorRed))

            if (selectedYear > curYear || (selectedYear == curYear && selectedMonth >= curMonth)) {
                rightMenu.addMenuItem(deleteItem)
            }
        }

        // adapterPosition indexes adapterLazy.data inside confirmDelete.
        rvBudget.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            confirmDelete(adapterPosition)
        }
        rvBudget.adapter = adapterLazy
        rvBudget.layoutManager = LinearLayoutManager(activity!!)
        // Binding first gives the adapter the RecyclerView that the empty layout is inflated into.
        adapterLazy.bindToRecyclerView(rvBudget)
        adapterLazy.setEmptyView(R.layout.empty_budget)
    }

    /**
     * Loads the expense categories and passes the current budget rows to the picker dialog as
     * well. Choosing a category opens an amount dialog, where which == 1 is the confirm button.
     */
    private fun showBudgetItemDialog() {
        billAddModelLazy.getBillType(BillType.EXPENSE, false) { items ->
            BudgetAddDialog(activity!!, items.toMutableList(), adapterLazy.data).apply {
                callback = object : SelectListener<ItemTypeEntity> {
                    override fun onSelected(t: ItemTypeEntity) {
                        dismiss()
                        val dialogTitle = "总预算：${formatMoney(budgetInfo.itemTotals)}"
                        BudgetInputDialog(
                            context = activity!!,
                            cancelable = true,
                            cancelText = "再想想",
                            hintText = dialogTitle,
                            titleText = "设置 ${t.name} 分类预算"
                        ) { dialog, which, str ->
                            if (which == 1) {
                                val formattedBudget = formatMoney(str.toDouble())
                                // The list reloads and the dialog closes only after the model
                                // reports completion.
                                budgetModelLazy.setItemBudget(selectedYear, selectedMonth, formattedBudget.replace(",", ""), t.name, t.flag) {
                                    loadBudgetInfo()
                                    dialog.dismiss()
                                }
                            } else {
                                dialog.dismiss()
                            }
                        }.show()
                    }
                }
            }.show()
        }
    }

    /**
     * If the current month already has a budget in the passed list, the earliest month offered is
     * next month; otherwise it is this month.
     */
    private fun showNewBudgetPicker() {
        val foundItem = budgetListsLazy.firstOrNull { it.year == curYear && it.month == curMonth }
        val startDate = Calendar.getInstance().also {
            if (foundItem != null) it.add(Calendar.MONTH, 1)
        }

        // Runs on submit, before the dismiss listener, so pickerActive is already true when that
        // listener checks it.
        val timePicker = TimePickerBuilder(activity) { date, _ ->
            pickerActive = true
            if (date != null) {
                val monthStr = formatMonth(date).split("-")
                selectedYear = monthStr[0].toInt()
                selectedMonth = monthStr[1].toInt()
                updateBudgetViews()
                // Must be cleared before loadData, which skips loading while the flag is set.
                isNewBudget = false
                loadData()
            }
        }

        timePicker.apply {
            setTimeSelectChangeListener { date -> setTitleText(formatMonth(date)) }
            // A new budget cannot go on without a month, so cancel closes the screen.
            addOnCancelClickListener { activity!!.finish() }
            setSubmitColor(resources.getColor(R.color.white))
            setCancelColor(resources.getColor(R.color.white))
            setTitleColor(resources.getColor(R.color.white))
            setTitleBgColor(resources.getColor(R.color.colorPrimary))
            setTitleText("选择新建预算月份")
            // Tapping outside cannot close the picker, so only the submit and cancel buttons end
            // it.
            setOutSideCancelable(false)
            setSubmitText("确定")
            setCancelText("取消")
            setLabel("年", "月", "日", "时", "分", "秒")
            // No upper bound; only the start month is limited.
            setRangDate(startDate, null)
            // Only the year and month columns are shown.
            setType(booleanArrayOf(true, true, false, false, false, false))
        }

        val pvCustomTime = timePicker.build()
        // Any dismissal that did not come from a submit also finishes the activity.
        pvCustomTime.setOnDismissListener { _ ->
            if (!pickerActive) {
                activity!!.finish()
            }
        }
        pvCustomTime.show()
    }

    /**
     * Declining reloads the data. Confirming deletes the month's whole budget.
     */
    private fun showClearDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("清空预算")
            .setMessage("删除${selectedYear}年${selectedMonth}月 所有预算，包括分类预算，并且不可恢复！并退出当前界面~")
            .setNegativeButton("取消") { d, _ ->
                loadBudgetInfo()
                d.dismiss()
            }
            .setPositiveButton("确定") { d, _ ->
                (activity as BaseActivity).showProgressDialog("正在清空...")
                // Only exactly one affected row counts as success and closes the screen; the
                // progress dialog is hidden either way.
                budgetModelLazy.deleteBudget(selectedYear, selectedMonth) { rows ->
                    if (rows == 1) {
                        ToastUtils.showToast(activity!!, "清空成功！")
                        activity!!.finish()
                    }
                    (activity as BaseActivity).dismissProgressDialog()
                }
                d.dismiss()
            }.show()
    }

    /**
     * Used when a total already exists. The dialog stays open when the update does not report one
     * row, so the user can try again.
     */
    private fun showEditTotalDialog() {
        val dialogTitle = "当前总预算：${formatMoney(budgetInfo.total)}"
        val builder = BudgetInputDialog(
            context = activity!!,
            cancelable = true,
            cancelText = "取消",
            hintText = dialogTitle,
            titleText = "更新总预算"
        ) { dialog, which, str ->
            if (which == 1) {
                val formattedBudget = formatMoney(str.toDouble())
                (activity as BaseActivity).showProgressDialog("正在更新...")
                // The amount is formatted and stripped of commas as in showBudgetItemDialog.
                budgetModelLazy.updateTotalBudget(selectedYear, selectedMonth, formattedBudget.replace(",", "")) { rows ->
                    if (rows == 1) {
                        loadBudgetInfo()
                        dialog.dismiss()
                    }
                    (activity as BaseActivity).dismissProgressDialog()
                }
            } else {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * The first-save dialog, used when the total is 0.0. It is not cancelable, and it stays open
     * until the save reports one row.
     */
    private fun showInputTotalDialog() {
        val builder = BudgetInputDialog(
            context = activity!!,
            cancelable = false
        ) { dialog, which, str ->
            if (which == 1) {
                val formattedBudget = formatMoney(str.toDouble())
                (activity as BaseActivity).showProgressDialog("正在保存...")
                budgetModelLazy.saveTotalBudget(selectedYear, selectedMonth, formattedBudget.replace(",", "")) { rows ->
                    if (rows == 1) {
                        loadBudgetInfo()
                        dialog.dismiss()
                    }
                    (activity as BaseActivity).dismissProgressDialog()
                }
            } else {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Offers only the months passed in the arguments. The title shows the current selection with
     * the month padded to two digits.
     */
    private fun showMonthPicker() {
        if (monthListLazy.isNotEmpty()) {
            val pvOptions = OptionsPickerBuilder(activity) { options1, _, _, _ ->
                val parts = monthListLazy[options1].split("-")
                selectedYear = parts[0].toInt()
                selectedMonth = parts[1].toInt()
                loadBudgetInfo()
            }.apply {
                setSubmitText("确定")
                setTitleText("$selectedYear-${formatTwoDigits(selectedMonth)}")
                setSubmitColor(resources.getColor(R.color.colorPrimary))
                setCancelColor(resources.getColor(R.color.colorPrimary))
                setCancelText("取消")
            }.build<String>()
            pvOptions.setPicker(monthListLazy)
            pvOptions.show()
        } else {
            ToastUtils.showToast(activity!!, "其他月份也没有记录呢")
        }
    }

    /**
     * The row is looked up by the position captured at swipe time and deleted by its id, then the
     * list reloads.
     */
    private fun confirmDelete(adapterPosition: Int) {
        val dialog = AlertDialog.Builder(activity!!)
        dialog.setMessage("是否删除该预算")
            .setNegativeButton("算了") { d, _ ->
                d.dismiss()
            }
            .setPositiveButton("确定") { d, _ ->
                (activity as BaseActivity).showProgressDialog("正在删除...")
                adapterLazy.data[adapterPosition].apply {
                    budgetModelLazy.deleteBudgetItem(id) {
                        loadBudgetInfo()
                        (activity as BaseActivity).dismissProgressDialog()
                    }
                }
                d.dismiss()
            }.show()
    }

    override fun getLayoutId() = R.layout.fragment_budget

    override fun initViews() {
        StatusBarUtils.applyStatusBar(activity!!.window, activity!!.resources.getColor(R.color.colorPrimary), 0)
        // An argument of 0, which is also what getInt returns for a missing key, falls back to the
        // current year or month.
        selectedYear = if (arguments?.getInt("year") == 0) {
            Calendar.getInstance().get(Calendar.YEAR)
        } else {
            arguments?.getInt("year")!!
        }
        selectedMonth = if (arguments?.getInt("month") == 0) {
            Calendar.getInstance().get(Calendar.MONTH) + 1
        } else {
            arguments!!.getInt("month")
        }
        isNewBudget = arguments?.getBoolean("is_new", false) as Boolean

        // New-budget mode opens the month picker right away and hides the clear button.
        if (isNewBudget) {
            showNewBudgetPicker()
            ivDelete.visibility = View.GONE
        }
    }

    override fun initListeners() {
        llEdit.setOnClickListener {
            // A total of 0.0 means no total exists yet, so the save dialog is used instead of the
            // update one.
            if (budgetInfo.total == 0.0) showInputTotalDialog() else showEditTotalDialog()
        }

        llAdd.setOnClickListener { showBudgetItemDialog() }

        // Opens the bills of the tapped row's category flag for the selected month.
        adapterLazy.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(activity!!, MonthBillListActivity::class.java)
            val curDate = Calendar.getInstance()
            intent.putExtra("year", selectedYear)
            intent.putExtra("month", selectedMonth)
            intent.putExtra("type", MonthBillListActivity.Type.FLAG.value)
            intent.putExtra("flag", (adapter.data[position] as Budget).flag)
            intent.putExtra("title", "${(adapter.data[position] as Budget).name}账单")
            startActivity(intent)
        }

        ivBack.setOnClickListener { activity!!.finish() }

        // When the bar is fully collapsed (the offset's absolute value equals the scroll range),
        // the compact title replaces the month hint. The delete icon shows only for an existing
        // budget.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val abs = kotlin.math.abs(i)
            if (abs - appBarLayout.totalScrollRange == 0) {
                tvMonthHint.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
                if (!isNewBudget) ivDelete.visibility = View.VISIBLE
            } else {
                if (isNewBudget) ivDelete.visibility = View.GONE
                tvTitle.visibility = View.GONE
                tvMonthHint.visibility = View.VISIBLE
            }
        })

        // Sends clicks on the collapsed title to the month hint, so both open the month picker.
        tvTitle.setOnClickListener { tvMonthHint.performClick() }

        tvMonthHint.setOnClickListener { showMonthPicker() }

        ivDelete.setOnClickListener { showClearDialog() }
    }

    override fun initData() {
        // Set once here from the initial year and month.
        tvTitle.text = "$selectedYear" + "年${selectedMonth}月预算"
        setupRecyclerView()
    }

    /**
     * Called again from the picker's submit once a new budget has a month.
     */
    override fun loadData() {
        if (!isNewBudget) loadBudgetInfo()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posts UpdateEvent(1) through EventBus so subscribers can refresh after this screen
        // closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(UpdateEvent(1))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen, for example back from the bill list, except while
        // a new budget still waits for its month.
        if (!isNewBudget) loadData()
    }
}
