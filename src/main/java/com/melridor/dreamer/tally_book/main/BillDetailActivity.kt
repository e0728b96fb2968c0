/*
 * Shows a single bill received through the intent as a BillWrapper, first read-only and then
 * editable in place, and saves or deletes it through HomeModel. initIntentData loads tallyBook,
 * and initData fills the views from it. Every listener then writes the user's changes straight
 * into that same tallyBook object, which updateBill or delete receives. setViewsReadOnly and the
 * edit branch of the ivEdit click switch the screen between its two modes, with etMoney's enabled
 * flag serving as the mode test. A successful save or delete posts RefreshHomeDataEvent on
 * EventBus. The activity also subscribes to PoiItem events to take a new address.
 */
package com.melridor.dreamer.tally_book.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.BillTypeAdapter
import com.melridor.dreamer.adapter.BillTypeIncomeAdapter
import com.melridor.dreamer.adapter.OnItemSelectListener
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.RefreshHomeDataEvent
import com.melridor.dreamer.custom.MarqueeTextView
import com.melridor.dreamer.custom.MyGridView
import com.melridor.dreamer.dialog.AccountSelectDialog
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.tally_book.LocationActivity
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.cleanAmountText
import com.melridor.dreamer.utils.formatDateMinute
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.isMoneyOverLimit
import com.melridor.dreamer.utils.formatTwoDigits

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BillDetailActivity : BaseActivity() {

    /**
     * Each view model is created on first use through ViewModelProvider scoped to this activity,
     * so repeated accesses share one instance.
     */
    private val homeModel by lazy { ViewModelProvider(this)[HomeModel::class.java] }
    private val accountModel by lazy { ViewModelProvider(this)[AccountModel::class.java] }
    private val billAddModel by lazy { ViewModelProvider(this)[BillAddModel::class.java] }

    /**
     * Stays null until edit mode is first entered and getAccount answers. The tvPay click treats
     * null or empty as not loaded yet.
     */
    private var accounts: MutableList<Account>? = null
    /**
     * Assigned in initIntentData. initData and every listener read it, so it must be set before
     * either runs. The listeners mutate it in place rather than copying it.
     */
    private lateinit var tallyBook: BillWrapper

    private var needsRefresh: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_bill_detail

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        if (needsRefresh) {
            EventBus.getDefault().post(RefreshHomeDataEvent())
        }
    }

    override fun initView() {
        setViewsReadOnly()
    }

    override fun initListener() {
        // Returning true consumes the touch, so neither switch can be toggled while etName is
        // disabled, which is the read-only mode.
        findViewById<Switch>(R.id.switchAccount).setOnTouchListener { _, _ ->
            !findViewById<TextView>(R.id.etName).isEnabled
        }

        findViewById<Switch>(R.id.switchMark).setOnTouchListener { _, _ ->
            !findViewById<TextView>(R.id.etName).isEnabled
        }

        // The flag is inverted: checked stores 0 and unchecked stores 1. refreshSwitches then
        // shows the to-account row only for 1, so unchecking this switch reveals switchAccount.
        findViewById<Switch>(R.id.switchMark).setOnCheckedChangeListener { _, isChecked ->
            tallyBook.bill.isMark = if (isChecked) 0 else 1
            refreshSwitches()
        }

        // Uses the same inversion: checked means isToAccount = 0.
        findViewById<Switch>(R.id.switchAccount).setOnCheckedChangeListener { buttonView, isChecked ->
            tallyBook.bill.isToAccount = if (isChecked) 0 else 1
        }

        // Acts only in edit mode. While read-only the button is GONE anyway, because
        // setViewsReadOnly hides it.
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            if (findViewById<EditText>(R.id.etMoney).isEnabled){
                // The placeholder text that initData shows for an empty note is turned back into
                // an empty note, so it is never saved as real content.
                val note = if (findViewById<EditText>(R.id.etNote).text.toString() == "没有备注哦~") "" else findViewById<EditText>(R.id.etNote).text.toString()
                val money = findViewById<EditText>(R.id.etMoney).text.toString()
                // A non-numeric entry such as "12a" gives null and stops with a toast, leaving the
                // bill unchanged.
                val amount = money.toDoubleOrNull()
                if (amount == null) {
                    ToastUtils.showToast(this, "请输入正确金额")
                    return@setOnClickListener
                }
                // The limit check runs on the raw text, after parsing has already succeeded.
                if (isMoneyOverLimit(money)) {
                    ToastUtils.showToast(this, "金额过大")
                    return@setOnClickListener
                }
                tallyBook.bill.money = amount
                tallyBook.bill.note = note
                // The save runs asynchronously. The callback posts a home refresh only on success,
                // but shows the returned message either way.
                homeModel.updateBill(tallyBook) { success, msg ->
                    if (success) EventBus.getDefault().post(RefreshHomeDataEvent())
                    ToastUtils.showToast(this, msg)
                }
                // Runs right after the save is started, without waiting for its result, so the
                // screen returns to read-only even if the save later fails.
                setViewsReadOnly()
            }

        }

        // The icon does two jobs. In edit mode it shows ic_check and asks to delete the bill; in
        // read-only mode it shows ic_edit and enables editing.
        findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
            if (findViewById<EditText>(R.id.etMoney).isEnabled){
                // The record word in the prompt is chosen by comparing bill.type with INCOME's
                // ordinal.
                AlertDialog.Builder(this).setMessage("是否删除该笔${if (tallyBook.bill.type == BillType.INCOME.ordinal) "收入" else "支出"}记录?")
                    .setPositiveButton("确定") { dialog, _ ->
                        showProgressDialog("正在删除...")
                        // On success the activity finishes after posting the refresh. On failure
                        // it stays open. The progress dialog is dismissed in both cases.
                        homeModel.delete(tallyBook) { success, msg ->
                            if (success) {
                                EventBus.getDefault().post(RefreshHomeDataEvent())
                                finish()
                            }
                            dismissProgressDialog()
                            ToastUtils.showToast(this, msg)
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .create().show()


            }else{
                // Enables the same views that setViewsReadOnly disables, which also turns
                // etMoney's enabled flag into the edit-mode marker used elsewhere.
                findViewById<EditText>(R.id.etMoney).isEnabled = true
                findViewById<EditText>(R.id.etNote).isEnabled = true
                findViewById<TextView>(R.id.etName).isEnabled = true
                findViewById<TextView>(R.id.tvTime).isEnabled = true
                findViewById<TextView>(R.id.tvPay).isEnabled = true
                findViewById<MarqueeTextView>(R.id.tvAddress).isEnabled = true
                // Re-applies switch visibility and state, since switchMark may have been changed
                // during an earlier edit.
                refreshSwitches()
                findViewById<ImageView>(R.id.ivEdit).setImageResource(R.mipmap.ic_check)
                findViewById<EditText>(R.id.etMoney).requestFocus()
                findViewById<EditText>(R.id.etMoney).setSelection(findViewById<EditText>(R.id.etMoney).text.toString().length)
                findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
                // Accounts are fetched each time edit mode is entered. A null result leaves the
                // previous list, or null, in place.
                accountModel.getAccount { data ->
                    data ?: return@getAccount
                    accounts = data.list
                    // Appends one extra named Account at the end of the fetched list. That entry
                    // has no id set here.
                    accounts?.add(data.list.size, Account(name = "神秘账户"))
                }
            }
        }

        // Moves the cursor to the end on every focus change of the amount field, both gaining and
        // losing focus.
        findViewById<EditText>(R.id.etMoney).setOnFocusChangeListener { view, b ->
            findViewById<EditText>(R.id.etMoney).setSelection(findViewById<EditText>(R.id.etMoney).text.toString().length)
        }
        // Only gaining focus moves the note cursor to the end.
        findViewById<EditText>(R.id.etNote).setOnFocusChangeListener { view, b ->
            if (b) findViewById<EditText>(R.id.etNote).setSelection(findViewById<EditText>(R.id.etNote).text.toString().length)
        }
        findViewById<MarqueeTextView>(R.id.tvAddress).setOnClickListener {
            val intent = Intent(this@BillDetailActivity, LocationActivity::class.java)
            // Passes the bill's current city. The chosen place comes back through
            // onSubscribeLocation, not as an activity result.
            intent.putExtra("city_code", tallyBook.address.city)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tvTime).setOnClickListener {
            DateUtils.hideKeyboard(this)
            showDatePicker()
        }

        findViewById<TextView>(R.id.etName).setOnClickListener {
            loadBillTypes()
        }

        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // Blocks the account picker until getAccount has filled accounts in edit mode.
            if (accounts.isNullOrEmpty()) {
                ToastUtils.showToast(this, "数据初始化中，请稍后")
                return@setOnClickListener
            }
            // Picking the account the bill already has shows a toast and leaves the dialog open.
            // Any other pick updates account_id, pay_name and the label, then closes the dialog.
            AccountSelectDialog(this, accounts!!) { dialog, item ->
                if (item.id == tallyBook.bill.account_id) {
                    ToastUtils.showToast(this@BillDetailActivity, "选择账户一致")
                    return@AccountSelectDialog
                }
                tallyBook.bill.account_id = item.id
                tallyBook.bill.pay_name = item.name
                dialog.dismiss()
                findViewById<TextView>(R.id.tvPay).text = item.name
            }.show()
        }
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so PoiItem events are received for the
        // whole life of the screen.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.etName).text = tallyBook.bill.name
        // The amount is shown through formatTwoDecimals, so editing starts from that text rather
        // than the raw double.
        findViewById<EditText>(R.id.etMoney).text =
            Editable.Factory.getInstance().newEditable(tallyBook.bill.money.formatTwoDecimals())
        findViewById<TextView>(R.id.tvPay).text = tallyBook.bill.pay_name
        findViewById<MarqueeTextView>(R.id.tvAddress).text = tallyBook.address.name
        findViewById<MarqueeTextView>(R.id.tvSource).text = tallyBook.bill.source
        findViewById<TextView>(R.id.tvTime).text =
            "${tallyBook.time.year}-${formatTwoDigits(tallyBook.time.month)}-${formatTwoDigits(tallyBook.time.day)} ${tallyBook.time.time}"
        // An empty or null note shows placeholder text, which the confirm handler strips out again
        // before saving.
        findViewById<EditText>(R.id.etNote).text =
            Editable.Factory.getInstance().newEditable(if (tallyBook.bill.note.isNullOrEmpty()) "没有备注哦~" else cleanAmountText(tallyBook.bill.note))
        findViewById<TextView>(R.id.tvTitle).text = "账单详情"
        findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

        // Uses the same inversion as the switchMark listener: isMark 0 shows as checked.
        findViewById<Switch>(R.id.switchMark).isChecked = tallyBook.bill.isMark == 0
        refreshSwitches()
    }

    override fun initIntentData() {
        // A missing extra, or one that is not a BillWrapper, makes the cast throw during startup.
        tallyBook = intent.getParcelableExtra<Parcelable>("data") as BillWrapper
    }

    /**
     * Shows the to-account label and switch only when isMark is 1. It syncs switchAccount from
     * isToAccount and picks the label text by whether the bill type equals EXPENSE's ordinal.
     * Setting isChecked fires the switchAccount listener, which writes back the same value.
     */
    private fun refreshSwitches() {
        if (tallyBook.bill.isMark == 1) {
            findViewById<TextView>(R.id.tvToAccount).visibility = View.VISIBLE
            findViewById<Switch>(R.id.switchAccount).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvToAccount).visibility = View.GONE
            findViewById<Switch>(R.id.switchAccount).visibility = View.GONE
        }
        findViewById<Switch>(R.id.switchAccount).isChecked = tallyBook.bill.isToAccount == 0
        if (tallyBook.bill.type == BillType.EXPENSE.ordinal) {
            findViewById<TextView>(R.id.tvToAccount).text = "减少账户金额"
        } else {
            findViewById<TextView>(R.id.tvToAccount).text = "增加账户金额"
        }
    }

    /**
     * Receives any PoiItem posted on the default bus while registered and copies its fields into
     * tallyBook.address. The snippet is written to both other and street.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeLocation(it: PoiItem) {
        findViewById<MarqueeTextView>(R.id.tvAddress).text = it.title
        tallyBook.address.apply {
            name = it.title
            other = it.snippet
            city = it.cityName
            province = it.provinceName
            district = it.adName
            street = it.snippet
        }
    }

    /**
     * The picker writes the chosen moment into the existing tallyBook.time object. The closing
     * assignment stores that same object back.
     */
    private fun showDatePicker() {
        val pickerView = TimePickerBuilder(
            this
        ) { date, _ ->
            date?.let {
                val time = tallyBook.time
                // The pattern yields five dash-separated parts, so index 3 is the hour and index 4
                // is the minute.
                val dateStr = SimpleDateFormat("yyyy-MM-dd-HH-mm").format(date)
                val mSplitTime = dateStr.split("-")
                val calendar = Calendar.getInstance()
                calendar.time = date
                time.apply {
                    year = calendar.get(Calendar.YEAR)
                    // Calendar months are zero-based, so this adds 1 to store 1 to 12.
                    month = calendar.get(Calendar.MONTH) + 1
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                    hour = mSplitTime[3].toInt()
                    minute = mSplitTime[4].toInt()
                    // Built from the parsed ints, so 09 and 05 become "9:5" with no zero padding.
                    // tvTime, by contrast, gets formatDateMinute's text.
                    this.time = "$hour:$minute"
                    // Stored as Calendar's day number in text form, where Sunday is "1" and
                    // Saturday is "7".
                    week = calendar.get(Calendar.DAY_OF_WEEK).toString()
                }
                findViewById<TextView>(R.id.tvTime).text = Editable.Factory.getInstance().newEditable(formatDateMinute(date))
                tallyBook.time = time
            }
        }
        pickerView.setSubmitColor(resources.getColor(R.color.colorPrimary))
        pickerView.setCancelColor(resources.getColor(R.color.colorPrimary))
        pickerView.setTitleColor(resources.getColor(R.color.colorPrimary))
        pickerView.setTitleBgColor(resources.getColor(R.color.contentBg))
        // Enables the first four picker columns and disables the last two.
        pickerView.setType(booleanArrayOf(true, true, true, true, false, false))
        pickerView.build().show()
    }

    /**
     * Builds a fresh grid adapter on every call. A tap copies the type's flag and name into the
     * bill, updates etName and hides the grid.
     */
    private fun showGridTypes(list: List<ItemTypeEntity>) {
        findViewById<MyGridView>(R.id.glBillType).visibility = View.VISIBLE
        val adapter = BillTypeAdapter(this, list)
        findViewById<MyGridView>(R.id.glBillType).adapter = adapter
        findViewById<MyGridView>(R.id.glBillType).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val item = list[position]
                    // Re-selecting the bill's current type only shows a toast; the grid stays open
                    // and nothing changes.
                    if (item.flag == tallyBook.bill.flag) {
                        ToastUtils.showToast(this@BillDetailActivity, "选择类型一致")
                        return
                    }
                    // The highlight is updated just before the grid is hidden, so it shows if the
                    // grid is opened again with this same adapter.
                    adapter.setSelectedPosition(position)
                    adapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.etName).text = item.name
                    findViewById<MyGridView>(R.id.glBillType).visibility = View.GONE
                    tallyBook.bill.flag = item.flag
                    tallyBook.bill.name = item.name
                }
            }
    }

    /**
     * Horizontal-list counterpart of showGridTypes, used for income types. It has the same
     * duplicate check and the same writes into the bill.
     */
    private fun showRecyclerTypes(list: List<ItemTypeEntity>) {
        findViewById<RecyclerView>(R.id.rvType).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvType).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = BillTypeIncomeAdapter(this, list)
        adapter.listener = object : OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Reads from the adapter's list, which is the one passed in just above.
                val item = adapter.list[position]
                if (item.flag == tallyBook.bill.flag) {
                    ToastUtils.showToast(this@BillDetailActivity, "选择类型一致")
                    return
                }
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.etName).text = item.name
                findViewById<RecyclerView>(R.id.rvType).visibility = View.GONE
                tallyBook.bill.flag = item.flag
                tallyBook.bill.name = item.name
            }
        }
        findViewById<RecyclerView>(R.id.rvType).adapter = adapter
    }

    // Income types are shown in a horizontal list, expense types in a grid
    private fun loadBillTypes() {
        // A bill.type of 0 maps to EXPENSE. Any other value maps to INCOME.
        val type = if (tallyBook.bill.type == 0) BillType.EXPENSE else BillType.INCOME
        billAddModel.getBillType(type) {
            if (type == BillType.INCOME) {
                showRecyclerTypes(it)
            } else {
                showGridTypes(it)
            }
        }
    }

    /**
     * Restores the read-only mode. It disables the editable views, brings back the edit icon and
     * hides the confirm button and both type pickers. It runs at startup and after each confirm.
     */
    private fun setViewsReadOnly(){
        findViewById<EditText>(R.id.etMoney).isEnabled = false
        findViewById<EditText>(R.id.etNote).isEnabled = false
        findViewById<TextView>(R.id.etName).isEnabled = false
        findViewById<TextView>(R.id.tvPay).isEnabled = false
        findViewById<MarqueeTextView>(R.id.tvAddress).isEnabled = false
        findViewById<TextView>(R.id.tvTime).isEnabled = false
        findViewById<ImageView>(R.id.ivEdit).setImageResource(R.mipmap.ic_edit)
        findViewById<Button>(R.id.btnConfirm).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvType).visibility = View.GONE
        findViewById<MyGridView>(R.id.glBillType).visibility = View.GONE
    }
}
