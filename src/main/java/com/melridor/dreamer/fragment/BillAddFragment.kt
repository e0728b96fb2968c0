/*
 * Records one new bill, either income or another kind, from the fragment's arguments, a category
 * grid, a tag strip, a note dialog, an account picker, a date picker and a custom number keyboard.
 * Choices are held in fields (billType, note, selectedAccount, markState, toAccountState, money)
 * and in BillAddModel (date, address, location text) until saveBill builds a Bill from them. Data
 * arrives through model callbacks, and EventBus subscribers reload tags or accounts or fill in the
 * address. billType and tagAdapter are first assigned inside loadBillTypes's callback, so tag
 * loading, the note dialog and saving depend on that callback having run.
 */
package com.melridor.dreamer.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.text.Editable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.PoiItem
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.google.android.material.snackbar.Snackbar
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.ItemTypeEditActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.activity.QuestionActivity
import com.melridor.dreamer.activity.account.AccountTypeActivity
import com.melridor.dreamer.adapter.BillTypeAdapter
import com.melridor.dreamer.adapter.NoteEditAdapter
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.RefreshHomeDataEvent
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.bean.UpdateTagEvent
import com.melridor.dreamer.custom.KeyboardViewHelper
import com.melridor.dreamer.dialog.AccountSelectDialog
import com.melridor.dreamer.dialog.NoteEditDialog
import com.melridor.dreamer.dialog.TagEditDialog
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.tally_book.LocationActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.isMoneyOverLimit
import com.melridor.dreamer.utils.putSpValue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_widget_add_bill.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * 添加账单
 */
@SuppressLint("UseRequireInsteadOfGet")
class BillAddFragment : BaseFragment() {

    /**
     * Lazily read "from" argument, empty when absent. It is checked only after a successful save,
     * to choose between opening MainActivity and posting RefreshHomeDataEvent.
     */
    private val fromPage by lazy { arguments!!.getString("from", "") }

    /**
     * Assigned in initViews. It holds the chosen date, the address and the location text that the
     * pickers and subscribers update.
     */
    private lateinit var model: BillAddModel

    /**
     * Read from the required "bill_type" argument. It picks the toggle wording and which
     * categories and tags load, and its ordinal goes into the Bill and serves as the request code.
     */
    lateinit var type: BillType

    /**
     * Set only by the loadTags callback and handed to NoteEditDialog, so it must have loaded
     * before the note is tapped.
     */
    private lateinit var tags: List<TagEntity>

    /**
     * 选中的账户
     */
    private var selectedAccount: Account? = null

    /**
     * 选中的账单分类
     */
    lateinit var billType: ItemTypeEntity

    /**
     * 数字键盘
     */
    private lateinit var keyboardViewHelper: KeyboardViewHelper

    /**
     * 标签adapter
     */
    lateinit var tagAdapter: NoteEditAdapter

    /**
     * 账单分类adapter
     */
    lateinit var adapter: BillTypeAdapter

    /**
     * 所有账户列表
     */
    private var accounts: MutableList<Account>? = null

    /**
     * 标记，1:为不计入，0:为计入
     */
    private var markState = 0

    /**
     * 到账状态
     */
    private var toAccountState = 0

    /**
     * 选择的日期
     */
    private val selectedDate = Calendar.getInstance()

    /**
     * Captured once at construction and never moved, so the picker cannot go past the moment the
     * fragment was created.
     */
    private val maxDate = Calendar.getInstance()

    /**
     * Reset to 2010-01-01 on each picker opening; set(y, m, d) leaves its time-of-day fields as
     * they were at construction.
     */
    private val minDate = Calendar.getInstance()

    /**
     * Dismissed with a null-safe call when a SaveAccountEvent arrives.
     */
    private var dialog: Dialog? = null

    /**
     * 备注
     */
    private var note = ""

    /**
     * 金额
     */
    private var money = "0.00"

    override fun getLayoutId(): Int {
        return 2131493021
    }

    override fun initViews() {
        // Scoped to this fragment, so the model lives as long as the fragment does.
        model = ViewModelProvider(this)[BillAddModel::class.java]
        // A year of 0 means no date was passed, and the model keeps its own defaults. Otherwise
        // year, month and day are copied unchanged; showDatePicker treats month as 1-based.
        val intYear = arguments!!.getInt("year", 0)
        if (intYear != 0) {
            model.year = intYear
            model.month = arguments!!.getInt("month")
            model.day = arguments!!.getInt("day")
        }
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // The non-null cast fails if "bill_type" is missing.
        type = arguments?.getSerializable("bill_type") as BillType
    }

    override fun initData() {
        EventManager.onAddBillPageShow()
        tvDate.text = model.dayText
        // Initial wording matches toAccountState 0, the "does change balance" state.
        if (type == BillType.INCOME) {
            ivToAccount.setImageResource(2131624384)
            tvToAccount.text = "增加"
        } else {
            ivToAccount.setImageResource(2131624392)
            tvToAccount.text = "减少"
        }
        // Once the question link has been tapped, the stored flag keeps the hint hidden on later
        // visits.
        if (activity!!.getSpValue("bill_mark_hint", false)) {
            tvMarkQuestion.visibility = View.GONE
        }
        // Categories load first because loadBillTypes also builds the tag list for the first
        // category.
        loadBillTypes()
        loadAccounts()
        initKeyboard()
    }

    override fun initListeners() {
        tvToAccount.setOnClickListener {
            ivToAccount.performClick()
        }
        tvMarkQuestion.setOnClickListener {
            startActivity(Intent(activity!!, QuestionActivity::class.java))
            activity!!.putSpValue("bill_mark_hint", true)
            tvMarkQuestion.visibility = View.GONE
        }
        // Toggles toAccountState between 0 and 1. Income shows increase / don't increase, and any
        // other kind shows decrease / don't decrease.
        ivToAccount.setOnClickListener {
            if (type == BillType.INCOME) {
                if (toAccountState == 0) {
                    toAccountState = 1
                    ivToAccount.setImageResource(2131624389)
                    tvToAccount.text = "不增加"
                    tvToAccount.setTextColor(resources.getColor(2131099714))
                } else {
                    toAccountState = 0
                    ivToAccount.setImageResource(2131624384)
                    tvToAccount.text = "增加"
                    tvToAccount.setTextColor(resources.getColor(2131099705))
                }
            } else {
                if (toAccountState == 0) {
                    toAccountState = 1
                    ivToAccount.setImageResource(2131624391)
                    tvToAccount.text = "不减少"
                    tvToAccount.setTextColor(resources.getColor(2131099714))
                } else {
                    toAccountState = 0
                    tvToAccount.setTextColor(resources.getColor(2131099705))
                    ivToAccount.setImageResource(2131624392)
                    tvToAccount.text = "减少"
                }
            }
        }
        // Toggles markState. The to-account toggle is visible only while the bill is marked not
        // counted (1). Hiding it does not reset toAccountState, which is still written into the
        // Bill.
        ivMark.setOnClickListener {
            if (markState == 0) {
                markState = 1
                ivMark.setImageResource(2131624390)
                tvMark.text = "不计入"
                tvMark.setTextColor(resources.getColor(2131099714))
                ivToAccount.visibility = View.VISIBLE
                tvToAccount.visibility = View.VISIBLE
            } else {
                markState = 0
                ivMark.setImageResource(2131624387)
                tvMark.text = "计入"
                tvMark.setTextColor(resources.getColor(2131099705))
                ivToAccount.visibility = View.GONE
                tvToAccount.visibility = View.GONE
            }
        }
        tvMark.setOnClickListener {
            ivMark.performClick()
        }
        // Notes come from the model for the current category flag, and the list is passed to the
        // dialog.
        tvNote.setOnClickListener {
            ////标签弹框
            model.getNotes(billType.flag) {
                EventManager.onNoteClick()
                val dialog = NoteEditDialog(
                    activity!!,
                    note,
                    tags,
                    it
                ) { type, content ->
                    if (content.isNotEmpty()) {
                        // An empty content ignores every action. Action 1 clears the notes list, 3
                        // opens the tag editor, and anything else becomes the note.
                        if (type == 1) {
                            //清空
                            model.clearNotes(it)
                        } else if (type == 3) {
                            EventManager.onTagEditClick()
                            // Inside this lambda the parameter named type shadows the field, so
                            // the bill kind is reached as this.type.
                            TagEditDialog(
                                activity!!,
                                billType.flag,
                                this.type.ordinal,
                                model
                            ).show()
                        } else {
                            note = content
                            // The note keeps its '#' marks while the label shows spaces, e.g.
                            // "#food#" displays as " food ".
                            tvNote.text = content.replace("#", " ")
                        }
                    }
                }
                dialog.show()
            }
        }
        ivDate.setOnClickListener {
            tvDate.performClick()
        }
        // Returning true consumes the touch. The field gains focus and DateUtils.hideKeyboard is
        // called, so entry goes through keyboardNumber.
        etMoney.setOnTouchListener { _, _ ->
            etMoney.requestFocus()
            DateUtils.hideKeyboard(activity!!)
            true
        }
        tvDate.setOnClickListener {
            EventManager.onDateClick()
            // The model's current date text becomes the picker's initial title.
            showDatePicker(model.dateText)
        }
        // The snackbar shows the model's address name, and its action opens LocationActivity for a
        // new place.
        ivLocation.setOnClickListener {
            val snackBar =
                Snackbar.make(vSnackBar, model.address.name, Snackbar.LENGTH_LONG)
                    .setAction("修改位置") {
                        val intent = Intent(activity!!, LocationActivity::class.java)
                        // Takes the first space-separated token of the location text.
                        // subscribeAddress writes "city title", so "Hangzhou Lake" yields
                        // "Hangzhou"; a null text yields "".
                        var cityCode = model.locationText.value?.split(" ")?.get(0)
                        if (cityCode == null) {
                            cityCode = ""
                        }
                        intent.putExtra("city_code", cityCode)
                        startActivity(intent)
                    }
            snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
                .setTextColor(resources.getColor(2131099705))
            snackBar.view.setBackgroundResource(2131099689)
            snackBar.show()
        }
        tvAccount.setOnClickListener {
            ////账户弹框
            showAccountDialog()
        }
    }

    override fun loadData() {
        // Location is requested only with fine-location permission and an enabled GPS provider.
        // Without permission a toast explains why; with permission but GPS off, nothing happens.
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (isGpsEnabled()) {
                //请求定位
                model.locate()
            }
        } else {
            ToastUtils.showToast(
                activity!!,
                "授予定位权限，可定位账单位置哦"
            )
        }
    }

    /**
     * 选择时间格式化
     */
    private fun formatDay(it: Date): String {
        // Only the two-digit day of month is shown, e.g. 5 March gives "05", in the default
        // locale.
        return SimpleDateFormat("dd").format(it)
    }

    /**
     * 加载标签
     */
    private fun loadTags() {
        // Tags are fetched by bill kind and category flag. An empty result animates the strip out
        // and hides it, leaving the adapter's old data in place. Otherwise it animates in and
        // receives the new list.
        model.getTags(type.ordinal, billType.flag) { tags ->
            this.tags = tags
            if (tags.isEmpty()) {
                vTag.startAnimation(AnimationUtils.loadAnimation(activity, 2130772005))
                vTag.visibility = View.GONE
            } else {
                vTag.startAnimation(AnimationUtils.loadAnimation(activity, 2130772004))
                vTag.visibility = View.VISIBLE
                tagAdapter.setNewData(tags)
            }
        }
    }

    /**
     * 加载账户列表
     */
    private fun loadAccounts() {
        // With no accounts, a one-time prompt offers to add one, and the stored flag stops it from
        // appearing again.
        model.getAccount { it ->
            if (it.isEmpty()) {
                if (activity!!.getSpValue("show_add_account", true)) {
                    val dialog = AlertDialog.Builder(activity!!)
                        .setTitle("添加账户")
                        .setMessage("当前还没有添加账户，可手动添加：我的->我的账户->添加账户")
                        .setPositiveButton(
                            "去添加"
                        ) { _, _ ->
                            startActivity(
                                Intent(
                                    activity!!,
                                    AccountTypeActivity::class.java
                                )
                            )
                        }
                        .create()
                    dialog.show()
                    activity!!.putSpValue("show_add_account", false)
                }
            }

            this.accounts = it.toMutableList()
            // A placeholder account is appended at the end. For example, [A, B(defaultPay 1)]
            // becomes [A, B, placeholder] and B is selected, while [] becomes [placeholder] and
            // that is selected.
            this.accounts?.add(
                it.size, Account(name = "神秘账户")
            )
            selectedAccount = accounts?.find { account ->
                account.defaultPay == 1
            }
            if (accounts != null && accounts!!.isNotEmpty() && selectedAccount == null) {
                selectedAccount = accounts!![0]
            }
            if (selectedAccount == null) {
                tvAccount.text = "神秘账户"
            } else {
                tvAccount.text = selectedAccount?.name.toString()
            }
        }
    }

    /**
     * 加载账单收支类型
     */
    private fun loadBillTypes() {
        // The first category becomes the default selection before the grid and tag strip are
        // built.
        model.getBillType(type) { billTypes ->
            billType = billTypes[0]
            initBillTypeGrid(billTypes)
            initTagList()
        }
    }

    /**
     * 初始化键盘
     */
    private fun initKeyboard() {
        // The helper drives the keyboardNumber view; its listener below feeds money and triggers
        // saving.
        keyboardViewHelper =
            KeyboardViewHelper(requireActivity(), keyboardNumber)
        keyboardViewHelper.listener = object : KeyboardViewHelper.KeyboardListener {
            // A too-large expression only shows a snackbar, leaving money and the field unchanged.
            // Otherwise money is updated and the cursor moves to the end.
            override fun onExpressionChanged(formula: String, isTooLarge: Boolean) {
                if (isTooLarge) {
                    Snackbar.make(vSnackBar, "金额过大:${formatMoney(formula.toDouble())}", Snackbar.LENGTH_SHORT).show()
                } else {
                    money = formula
                    etMoney.text = Editable.Factory.getInstance().newEditable(formula)
                    etMoney.setSelection(formula.length)
                }
            }

            // Confirming on the keyboard saves at once with the final expression value.
            override fun onResultConfirmed(formula: String) {
                // 用户已确认输入，该表达式最终结果为：formula
                money = formula
                // 存储账单
                saveBill()
            }

        }
    }

    private fun initTagList() {
        val tags = mutableListOf<TagEntity>()
        // Starts empty; loadTags fills it once the category is known.
        tagAdapter = NoteEditAdapter(2131493095, tags)
        rvTag.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvTag.adapter = tagAdapter
        // Tapping a tag sets the note to the tag wrapped in '#', e.g. "food" becomes "#food#",
        // while the label shows just "food".
        tagAdapter.setOnItemClickListener { adapter, _, position ->
            val tagEntity = adapter.data[position] as TagEntity
            tvNote.text = tagEntity.tag
            tvNote.setTextColor(resources.getColor(2131099705))
            tvNote.setBackgroundResource(2131230926)
            note = "#${tagEntity.tag}#"
        }
        loadTags()
    }

    /**
     * 账单收支类型
     */
    private fun initBillTypeGrid(billTypes: List<ItemTypeEntity>) {
        adapter =
            BillTypeAdapter(activity!!, billTypes)
        glBillType.adapter = adapter
        glBillType.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (billTypes[position].flag != -1) {
                    billType = billTypes[position]
                    adapter.setSelectedPosition(position)
                    adapter.notifyDataSetChanged()
                    loadTags()
                } else {
                    EventManager.onAddItemTypeClick()
                    val intent = Intent(activity!!, ItemTypeEditActivity::class.java)
                    intent.putExtra("type", type.ordinal)
                    startActivityForResult(intent, type.ordinal)
                }
            }
    }

    /**
     * Any result, whatever its code, reloads categories. This resets billType to the first entry
     * and rebuilds the tag strip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadBillTypes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Tag edits elsewhere refresh the strip on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(item: UpdateTagEvent) {
        loadTags()
    }

    /**
     * A newly saved account reloads the list, so the selection is recomputed from defaultPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeAccount(item: SaveAccountEvent) {
        loadAccounts()
        dialog?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeAddress(it: PoiItem) {
        // A picked place fills the location text as "city title" and the address fields; street
        // and other both take the snippet.
        model.locationText.value = "${it.cityName} ${it.title}"
        model.address.name = it.title
        model.address.other = it.snippet
        model.address.city = it.cityName
        model.address.province = it.provinceName
        model.address.district = it.adName
        model.address.street = it.snippet
    }

    /**
     * GPS是否开启
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager =
            activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, not network location.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 显示账户拾取器对话框
     */
    private fun showAccountDialog() {
        // Needs accounts to have been loaded by loadAccounts. The callback stores the choice,
        // restyles the label and dismisses the dialog it receives.
        val accountDialog = AccountSelectDialog(activity!!, accounts!!, { v, account ->
            selectedAccount = account
            tvAccount.text = account.name
            tvAccount.setTextColor(resources.getColor(2131099705))
            tvAccount.setBackgroundResource(2131230926)
            v.dismiss()
        })
        accountDialog.show()
    }

    /**
     * 显示日期/时间选择器
     */
    private fun showDatePicker(dateText: String) {
        // The model's month is 1-based while Calendar's is 0-based, so month 3 becomes Calendar
        // index 2 (March).
        selectedDate.set(model.year, model.month - 1, model.day, model.hour, model.minute)
        minDate.set(2010, 0, 1)
        val pickerView = TimePickerBuilder(
            activity
        ) { date, v -> //选中事件回调
            if (date != null) {
                model.setDate(date)
                tvDate.text = formatDay(date)
            }
        }
        // The title follows the wheels as they scroll.
        pickerView.setTimeSelectChangeListener { date ->
            pickerView.setTitleText(formatDay(date))
        }
        pickerView.setSubmitColor(resources.getColor(2131100001))
        pickerView.setCancelColor(resources.getColor(2131100001))
        pickerView.setTitleColor(resources.getColor(2131100001))
        pickerView.setTitleBgColor(resources.getColor(2131099731))
        pickerView.setTitleText(dateText)
        pickerView.setCancelText("取消")
        pickerView.setSubmitText("确定")
        pickerView.setDate(selectedDate)
        pickerView.setLabel("年", "月", "日", "时", "", "")
        pickerView.setRangDate(minDate, maxDate)
        // Year, month, day and hour wheels are shown. Minutes and seconds are hidden, so the
        // minute comes only from the preset date.
        pickerView.setType(booleanArrayOf(true, true, true, true, false, false))
        pickerView.build().show()
    }

    /**
     * 保存账单
     */
    fun saveBill() {
        // Empty text and "0.00" are rejected with a snackbar prompting for an amount.
        if (money.isNotEmpty() && money != "0.00") {
            if (isMoneyOverLimit(money)) {
                Snackbar.make(vSnackBar, "金额过大", Snackbar.LENGTH_SHORT).show()
            } else {
                (activity!! as BaseActivity).showProgressDialog("正在保存，请稍后")
                // Without a selected account, the Bill takes account type 0, the placeholder name
                // and id 0.
                val bill = Bill(
                    0, type.ordinal, billType.name, selectedAccount?.type ?: 0,
                    selectedAccount?.name ?: "神秘账户", billType.flag,
                    money.toDouble(), note.toString(), selectedAccount?.id ?: 0,
                    BaseApplication.userId, 0, markState, toAccountState, null
                )
                // The activity may be gone when the callback runs, so it is accessed
                // conditionally. Status 1 leads to MainActivity or a home refresh event and
                // finishes the activity; any other status only shows the message.
                model.saveBill(bill) { status, msg ->
                    (activity as? BaseActivity)?.dismissProgressDialog()
                    if (activity != null) {
                        ToastUtils.showToast(activity!!, msg)
                    }
                    if (status == 1) {
                        if (fromPage.isNotEmpty()) {
                            activity?.let { startActivity(Intent(it, MainActivity::class.java)) }
                        } else {
                            EventBus.getDefault().post(RefreshHomeDataEvent())
                        }
                        activity?.finish()
                    }
                }
            }
        } else {
            Snackbar.make(vSnackBar, "请输入金额", Snackbar.LENGTH_SHORT).show()
        }
    }
}
