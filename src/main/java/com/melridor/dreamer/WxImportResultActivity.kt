/*
 * Shows the bills passed in the intent extra "data" as a list for the user to check before import,
 * and saves them all through BillAddModel when the menu icon is tapped. A header above the list
 * shows expense, income and refund totals and the bill count. Each row can be edited: tapping type
 * opens BillTypeDialog, tapping time opens a date-time picker, and tapping address opens
 * LocationActivity. A picked place comes back as a PoiItem event over EventBus, and subscribe
 * writes it into the row stored in selectedIndex.
 */
package com.melridor.dreamer

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.SaveMoneyAdapter
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BillSource
import com.melridor.dreamer.dialog.BillTypeDialog
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.tally_book.LocationActivity
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatDateMinute
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WxImportResultActivity : BaseActivity() {
    private val billSources by lazy {
        intent.getParcelableArrayListExtra<BillSource>("data")
    }
    private lateinit var model: BillAddModel
    private val adapter by lazy {
        SaveMoneyAdapter(this, billSources, R.layout.item_import_result)
    }
    /**
     * SharedPreferences key; while it holds true (the default) a confirmation dialog is shown
     * before saving.
     */
    val hintKey = "import_save_hint"
    /**
     * Row last tapped in the list; subscribe uses it to decide which row gets the returned
     * address, so it starts at 0.
     */
    private var selectedIndex = 0
    /**
     * Number of rows whose status contains 退款, counted once in initView.
     */
    private var refundCount = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_wx_import_result
    }

    /**
     * 使用指定的时间转换为Calendar，通过PickerView传递的时间是按照yyyy-MM-dd HH:mm格式转换的
     */
    private fun parseCalendar(timeString: String): Calendar {
        // Must match the text produced by formatDateMinute; a time string without the HH:mm part
        // makes parse throw.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val c = Calendar.getInstance()
        c.time = sdf.parse(timeString)
        return c
    }

    /**
     * On confirm, the new time goes both to the tapped TextView and to the row's time field, so a
     * later save uses the edited value.
     */
    private fun showTimePicker(time: String, position: Int, textView: TextView) {
        val pvTime = TimePickerBuilder(
            this
        ) { date, _ ->
            date?.let {
                val newTime = formatDateMinute(date)
                textView.text = newTime
                adapter.data[position].time = newTime
            }
        }
        // Keeps the title showing the time under the wheels while the user scrolls.
        pvTime.setTimeSelectChangeListener { date ->
            val currentTime = formatDateMinute(date)
            pvTime.setTitleText(currentTime)
        }
        // picker colors
        pvTime.setSubmitColor(resources.getColor(R.color.colorPrimary))
        pvTime.setCancelColor(resources.getColor(R.color.colorPrimary))
        pvTime.setTitleColor(resources.getColor(R.color.colorPrimary))
        pvTime.setTitleBgColor(resources.getColor(R.color.gray_text))
        pvTime.setTitleText(time)
        val calendar = parseCalendar(time)
        pvTime.setDate(calendar)
        // No lower bound, upper bound now, so future times cannot be picked.
        pvTime.setRangDate(null, Calendar.getInstance())
        // Year, month, day, hour and minute wheels are shown; seconds are hidden.
        pvTime.setType(booleanArrayOf(true, true, true, true, true, false))
        pvTime.build().show()
    }

    override fun setBackButtonListeners() {
        super.setBackButtonListeners()
        findViewById<ImageView>(R.id.ivMenu).setImageResource(R.drawable.main_import_selector)
        findViewById<TextView>(R.id.tvTitle).text = "核对账单"
    }

    private var accounts: List<Account>? = null
    override fun initData() {
        // Loaded asynchronously; accounts stays null until the callback runs.
        model.getAccount {
            accounts = it
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
            // Defaults to true, so the dialog appears until the user turns it off.
            if (this.getSpValue(hintKey, true)) {
                // Becomes false once the checkbox is ticked; unticking it afterwards does not set
                // it back to true.
                var isVisible = true
                val inflate: View = LayoutInflater.from(this).inflate(
                    R.layout.dialog_hint,
                    null,
                    false
                )
                val dialog = AlertDialog.Builder(this).setView(inflate).create()
                dialog.show()
                inflate.findViewById<CheckBox>(R.id.cbHint).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        isVisible = false
                    }
                }
                inflate.findViewById<TextView>(R.id.tvSave).setOnClickListener {
                    // Stored before the import starts, so the choice is kept even if the save
                    // fails.
                    this.putSpValue(hintKey, isVisible)
                    showProgressDialog(
                        "正在导入数据..."
                    )
                    // The screen closes only on success; the message toast and dismissing the
                    // progress dialog happen in both cases.
                    model.saveBills(billSources) { success, msg ->
                        if (success) {
                            finish()
                        }
                        ToastUtils.showToast(this, msg)
                        dismissProgressDialog()
                    }
                }
                inflate.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                    dialog.dismiss()
                }
            } else {
                showProgressDialog(
                    "正在导入数据..."
                )
                model.saveBills(billSources) { success, msg ->
                    if (success) {
                        finish()
                    }
                    ToastUtils.showToast(this, msg)
                    dismissProgressDialog()
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            DateUtils.hideKeyboard(this)
            val data = adapter.data[position] as BillSource
            // Any type text without 支出 is treated as income.
            val type =
                if (data.type.contains("支出")) BillType.EXPENSE else BillType.INCOME
            selectedIndex = position
            when (view.id) {
                R.id.tvType -> {
                    model.getBillType(type, false) {
                        // The chosen type's flag and name overwrite the row, and only that row is
                        // redrawn.
                        val billTypeDialog = BillTypeDialog(this, data.flag, it.toMutableList()) {
                            data.flag = it.flag
                            data.name = it.name
                            adapter.notifyItemChanged(position)
                        }
                        billTypeDialog.show()
                    }
                }
                // The picked place returns through the EventBus subscriber below, not as an
                // activity result, and selectedIndex set above tells it which row to update.
                R.id.tvAddress -> startActivity(
                    Intent(
                        this,
                        LocationActivity::class.java
                    )
                )
                R.id.tvDivideTime -> showTimePicker(
                    data.time, position, view as TextView
                )
            }
        }
        findViewById<RecyclerView>(R.id.rvImprotResult).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change closes the soft keyboard, so it does not stay open over
                // a list that is moving.
                DateUtils.hideKeyboard(this@WxImportResultActivity)
            }
        })
        adapter.bindToRecyclerView(findViewById(R.id.rvImprotResult))
        val footView =
            LayoutInflater.from(this).inflate(R.layout.layout_import_summary, null, false)
        // The view is named footView but is added as a header, so the summary appears above the
        // bills.
        adapter.setHeaderView(footView)
        var outIncome = 0.0
        var inIncome = 0.0
        var backMoney = 0.0
        // A refund row is added only to the refund total, whatever its type; other rows are split
        // by 支出 or 收入, and rows with neither are left out. For example, expense 10, income 5 and a
        // refunded 3 give 10, 5 and 3, with a count of 3. Money text that is not a number throws.
        billSources.forEach {
            if (it.status.contains("退款")) {
                backMoney += it.money.toDouble()
            } else {
                if (it.type.contains("支出")) {
                    outIncome += it.money.toDouble()
                } else if (it.type.contains("收入")) {
                    inIncome += it.money.toDouble()
                }
            }
        }
        footView.findViewById<TextView>(R.id.tvExpense).text = "支出：${formatMoney(outIncome)}"
        footView.findViewById<TextView>(R.id.tvIncome).text = "收入：${formatMoney(inIncome)}"
        footView.findViewById<TextView>(R.id.tvBackMoney).text =
            "退款：${formatMoney(backMoney)}"
        footView.findViewById<TextView>(R.id.tvExpenseNumber).text =
            "账单笔数：${billSources.size}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so events stop after the activity is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // Registered here so that PoiItem events posted while LocationActivity is open reach
        // subscribe.
        EventBus.getDefault().register(this)
        findViewById<RecyclerView>(R.id.rvImprotResult).adapter = adapter
        findViewById<RecyclerView>(R.id.rvImprotResult).layoutManager = LinearLayoutManager(this)
        val size = billSources.size
        billSources.forEach {
            if (it.status.contains("退款")) {
                refundCount++
            }
        }
    }

    override fun initIntentData() {
        // model is lateinit, so any use of it before this assignment throws.
        model = ViewModelProvider(this).get(BillAddModel::class.java)
    }

    /**
     * Copies the selected place into a new Address; both street and other take the snippet. With
     * EventBus's default thread mode it runs on the posting thread. If no address row was tapped
     * first, selectedIndex is still 0 and the first row gets the address.
     */
    @Subscribe
    fun subscribe(poiItem: PoiItem) {
        val address = Address()
        address.name = poiItem.title
        address.other = poiItem.snippet
        address.city = poiItem.cityName
        address.province = poiItem.provinceName
        address.district = poiItem.adName
        address.street = poiItem.snippet
        adapter.data[selectedIndex].address = address
        adapter.notifyItemChanged(selectedIndex)
    }
}
