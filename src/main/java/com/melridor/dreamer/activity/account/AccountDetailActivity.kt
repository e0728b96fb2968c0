/*
 * Shows one account, read from the intent extra "account", first as read-only and then in an edit
 * mode that the menu icon switches on, after which the same icon opens a delete confirmation.
 * initView fills the fields from the account and hides rows by account.type. initData starts
 * observing tags and loads icons for that type. initListener wires focus tracking, the linked
 * money and debt watchers, the date pickers and the confirm button. On confirm, updateAccount
 * checks the inputs, writes them into the same account object and asks AccountModel to save it; a
 * successful save or delete posts SaveAccountEvent on EventBus.
 */
package com.melridor.dreamer.activity.account

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.AccountTag
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.custom.flowlayout.FlowLayout
import com.melridor.dreamer.custom.flowlayout.TagAdapter
import com.melridor.dreamer.custom.flowlayout.TagFlowLayout
import com.melridor.dreamer.dialog.DatePickerDialog
import com.melridor.dreamer.dialog.IconSelectDialog
import com.melridor.dreamer.dialog.SelectListener
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.model.getBankInfo
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.checkMoneyLimit
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountDetailActivity : BaseActivity() {

    /**
     * True while in edit mode. The menu click reads it: when false it enters edit mode, when true
     * it opens the delete dialog. The default switch ignores touches while it is false.
     */
    private var editing = false
    /**
     * Set by the focus listeners and read by the two text watchers, so that the watcher of the
     * field the user is not typing in does not write back into the field being typed in.
     */
    private var focusState = 0 // 0 normal 1 money focus 2 debt focus
    /**
     * Set by the icon picker; when non-null, updateAccount copies its name and icon into the
     * account.
     */
    private var selectedIcon: Icon? = null
    /**
     * Chosen from account.type in initData and passed to model.getIcon.
     */
    private var tagIndex = 0
    /**
     * Stays null until the getIcon callback arrives; the picker uses an empty list until then.
     */
    private var icons: List<Icon>? = null
    /**
     * Set by a tag click; when non-null it replaces account.tag on save.
     */
    private var selectedTag: AccountTag? = null
    /**
     * Assigned on the first tag emission, so it must exist before getView or a tag click reads it.
     */
    private lateinit var tagAdapter: TagAdapter<AccountTag>

    /**
     * Read once, on first use. The non-null cast throws if the extra is missing. updateAccount
     * changes this object in place before handing it to the model.
     */
    val account by lazy { intent.getParcelableExtra("account") as Account }

    /**
     * Scoped to this activity through ViewModelProvider.
     */
    private val model by lazy { ViewModelProvider(this).get(AccountModel::class.java) }

    /**
     * Puts the screen in read-only mode: inputs are disabled, and the tag strip and confirm button
     * are hidden.
     */
    private fun disableEditing() {
        val etMoney = findViewById<EditText>(R.id.etMoney)
        etMoney.isEnabled = false
        val etNumber = findViewById<EditText>(R.id.etNumber)
        etNumber.isEnabled = false
        val etAmount = findViewById<EditText>(R.id.etAmount)
        etAmount.isEnabled = false
        etMoney.isEnabled = false
        val etDebt = findViewById<EditText>(R.id.etDebt)
        etDebt.isEnabled = false
        val etNote = findViewById<EditText>(R.id.etNote)
        etNote.isEnabled = false
        findViewById<TextView>(R.id.tvBillDay).isEnabled = false
        findViewById<TextView>(R.id.tvDueDay).isEnabled = false
        findViewById<LinearLayout>(R.id.llTag).isEnabled = false
        findViewById<LinearLayout>(R.id.llAccount).isEnabled = false
        findViewById<TagFlowLayout>(R.id.tflBank).visibility = View.GONE
        findViewById<TextView>(R.id.tvConfirm).visibility = View.GONE
        // Same image resource that initView sets at start; enableEditing switches to a different
        // one.
        findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624406)
    }

    /**
     * Mirror of disableEditing; it also shows the confirm button and the tag strip.
     */
    private fun enableEditing() {
        val etMoney = findViewById<EditText>(R.id.etMoney)
        etMoney.isEnabled = true
        val etNumber = findViewById<EditText>(R.id.etNumber)
        etNumber.isEnabled = true
        val etAmount = findViewById<EditText>(R.id.etAmount)
        etAmount.isEnabled = true
        etMoney.isEnabled = true
        val etDebt = findViewById<EditText>(R.id.etDebt)
        etDebt.isEnabled = true
        val etNote = findViewById<EditText>(R.id.etNote)
        etNote.isEnabled = true
        findViewById<TextView>(R.id.tvBillDay).isEnabled = true
        findViewById<TextView>(R.id.tvDueDay).isEnabled = true
        findViewById<LinearLayout>(R.id.llTag).isEnabled = true
        findViewById<LinearLayout>(R.id.llAccount).isEnabled = true
        findViewById<TextView>(R.id.tvConfirm).visibility = View.VISIBLE
        findViewById<TagFlowLayout>(R.id.tflBank).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624403)
    }


    private fun observeTags() {
        // The observer is tied to the activity lifecycle, so it is removed when the screen is
        // gone. Each emission builds a new adapter and replaces the old one.
        model.accountTagsLiveData.observe(this, Observer { accountTags ->
            tagAdapter = object : TagAdapter<AccountTag>(accountTags) {
                // Selection is read from the adapter's own data list, which the tag click handler
                // updates before calling notifyDataChanged.
                override fun getView(parent: FlowLayout?, position: Int, t: AccountTag?): View {
                    val tv = layoutInflater.inflate(
                            2131493084, parent, false
                    ) as TextView
                    if (tagAdapter.getmTagDatas()[position].isSelected) {
                        tv.setBackgroundResource(2131230938)
                    } else {
                        tv.setBackgroundResource(2131230939)
                    }
                    // A null tag leaves the text empty.
                    tv.text = t?.name
                    return tv
                }
            }
            val mFlowLayout = findViewById<TagFlowLayout>(R.id.tflBank)
            mFlowLayout.adapter = tagAdapter
        })

    }

    /**
     * Opens the icon picker. If the getIcon callback has not arrived yet, the dialog gets an empty
     * list. A pick only updates the header and selectedIcon; the account changes on confirm.
     */
    private fun showAccountPicker() {
        var iconList = icons
        if (iconList == null) {
            iconList = ArrayList()
        }
        val dialog1 = IconSelectDialog(this, iconList, false)
        dialog1.setListener(object : SelectListener<Icon> {
            override fun onSelected(t: Icon) {
                // set selected
                val ivIcon = findViewById<ImageView>(R.id.ivIcon)
                GlideUtil.loadImage(this@AccountDetailActivity, t.icon, ivIcon)
                val etName = findViewById<TextView>(R.id.etName)
                etName.text = t.name.toString()
                setSelectedIcon(t)
                dialog1.dismiss()
            }
        })
        dialog1.show()

    }

    /**
     * Only the day is used; year and month are dropped. For example, day 15 gives "15号".
     * updateAccount later stores that exact text as billDate or dueDate.
     */
    private fun showDateDialog(view: TextView) {
        val datePicker = DatePickerDialog(this) { year, month, day ->
            // set day
            view.text = day.toString() + "号"
        }
        datePicker.show()
    }

    /**
     * On a successful delete it posts the refresh event and closes the screen. On failure the
     * screen stays open.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
                .setMessage("确定删除该账户")
                .setPositiveButton("确定") { _, _ ->
                    model.deleteAccount(account.id) { success, _ ->
                        if (success) {
                            EventBus.getDefault().post(SaveAccountEvent())
                            finish()
                        }
                    }
                }.setNegativeButton("取消", DismissClickListener).show()
    }

    /**
     * Checks first and writes later: every false return happens before the account is changed, so
     * a rejected input leaves it untouched and the screen stays in edit mode.
     */
    private fun updateAccount(): Boolean {
        // check amount and money
        var amount = 0.0
        // Types 1 and 3 carry a limit (amount). For other types amount stays 0.0.
        if (account.type == 1 || account.type == 3) {
            val etAmount = findViewById<EditText>(R.id.etAmount)
            val amountString = etAmount.text.toString()
            if (!checkMoneyLimit(amountString, "额度")) {
                return false
            }
            // Commas are stripped before parsing, so "1,234.50" becomes 1234.5. Text that does not
            // parse shows a toast and rejects the save.
            amount = amountString.replace(",", "").toDoubleOrNull() ?: run {
                ToastUtils.showToast(this, "请输入额度")
                return false
            }
        }
        val etMoney = findViewById<EditText>(R.id.etMoney)
        val moneyString = etMoney.text.toString()
        if (!checkMoneyLimit(moneyString, "余额")) {
            return false
        }
        val money = moneyString.replace(",", "").toDoubleOrNull() ?: run {
            ToastUtils.showToast(this, "请输入余额")
            return false
        }
        if (account.type == 1 || account.type == 3) {
            // Balance may not exceed the limit. With amount 5000, money 6000 gives -1000 and is
            // rejected; money 5000 gives 0 and passes.
            if (amount - money < 0) {
                Toast.makeText(this, "信用卡已使用金额不可以超过额度", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        account.money = money
        account.amount = amount
        // The card number is saved only for types 1 and 2.
        if (account.type == 1 || account.type == 2) {
            val etNumber = findViewById<EditText>(R.id.etNumber)
            account.number = etNumber.text.toString()
        }
        if (selectedTag != null) {
            account.tag = selectedTag?.name!!
        }
        // For type 0 the tag field holds the note text, and this runs after the selectedTag step,
        // so the note wins.
        if (account.type == 0) {
            // note
            val etNote = findViewById<EditText>(R.id.etNote)
            account.tag = etNote.text.toString()
        }
        val switchDefault = findViewById<Switch>(R.id.switchDefault)
        account.defaultPay = if (switchDefault.isChecked) 1 else 0
        val tvBillDay = findViewById<TextView>(R.id.tvBillDay)
        account.billDate = tvBillDay.text.toString()
        account.dueDate = findViewById<TextView>(R.id.tvDueDay).text.toString()
        // Only the last path segment of the icon is stored; for example "a/b/c.png" is stored as
        // "c.png".
        if (selectedIcon != null) {
            account.name = selectedIcon!!.name
            account.icon = selectedIcon!!.icon.split("/").last()
        } else {
            account.icon = account.icon.split("/").last()
        }
        // The refresh event is posted only when the update succeeded. The method returns true
        // before the update finishes.
        model.updateAccount(account) { success ->
            if (success) {
                EventBus.getDefault().post(SaveAccountEvent())
            } else {
                // The confirm handler has already called disableEditing because true was returned,
                // so a failed save switches back to edit mode to let the user retry.
                editing = true
                enableEditing()
            }
        }
        return true
    }

    fun setSelectedIcon(selectedIcon: Icon?) {
        this.selectedIcon = selectedIcon
    }

    /**
     * Filled by the getIcon callback in initData.
     */
    fun setIcons(icons: List<Icon>?) {
        this.icons = icons
    }

    /**
     * observeTags is registered before the icon request. Types 1 and 2 map to index 0, type 3 to
     * 3, and all others to 2; for example type 0 uses 2.
     */
    override fun initData() {
        observeTags()
        tagIndex = if (account.type == 1 || account.type == 2) {
            0
        } else if (account.type == 3) {
            3
        } else {
            2
        }
        model.getIcon(tagIndex) { iconList ->
            setIcons(iconList)
        }
    }

    override fun initListener() {
        val etMoney = findViewById<EditText>(R.id.etMoney)
        // Focus on money sets state 1 and losing focus resets it to 0.
        etMoney.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    focusState = 1
                } else {
                    focusState = 0
                }
            }
        }
        val etDebt = findViewById<EditText>(R.id.etDebt)
        // Focus on debt sets state 2 and losing focus resets it to 0.
        etDebt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    focusState = 2
                } else {
                    focusState = 0
                }
            }
        }
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In edit mode the menu acts as delete; otherwise it enters edit mode.
                if (editing) {
                    showDeleteDialog()
                } else {
                    editing = true
                    enableEditing()
                }
            }
        })
        val switchDefault = findViewById<Switch>(R.id.switchDefault)
        // Returning true consumes the touch, so the switch cannot be flipped outside edit mode.
        switchDefault.setOnTouchListener { v, event ->
            !editing
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // save account
                if (updateAccount()) {
                    editing = false
                    disableEditing()
                }
            }
        })
        findViewById<LinearLayout>(R.id.llAccount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAccountPicker()
            }
        })
        findViewById<TextView>(R.id.tvDueDay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDateDialog(findViewById(R.id.tvDueDay))
            }
        })
        findViewById<TextView>(R.id.tvBillDay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDateDialog(findViewById(R.id.tvBillDay))
            }
        })
        etMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Skipped while debt has focus: then money is being written by the debt watcher,
                // and updating debt here would overwrite what the user types.
                if (focusState != 2) {
                    // set debt
                    if (account.type == 1 || account.type == 3) {
                        val etAmount = findViewById<EditText>(R.id.etAmount)
                        // An empty limit gives null and nothing is updated.
                        val amount = etAmount.text.toString().replace(",", "").takeIf { it.isNotEmpty() }?.toDouble()
                        if (amount != null) {
                            // Empty money counts as zero. For example, amount 5000 and money
                            // "1,200" give debt 3800, which is written to etDebt.
                            val money = s.toString().replace(",", "").takeIf { it.isNotEmpty() } ?: "0.0"
                            val debt = amount - money.toDouble()
                            // A negative result only shows a toast; etDebt keeps its old value.
                            if (debt >= 0) {
                                findViewById<EditText>(R.id.etDebt).text =
                                        Editable.Factory.getInstance().newEditable(formatMoney(debt))
                            } else {
                                // money overflow
                                ToastUtils.showToast(this@AccountDetailActivity, "余额大于信用额度")
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        etDebt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirror of the money watcher, skipped while money has focus. For example, amount
                // 5000 and debt 800 give money 4200.
                if (focusState != 1 && (account.type == 1 || account.type == 3)) {
                    // set money
                    val amount = findViewById<EditText>(R.id.etAmount)
                            .text.toString().replace(",", "").takeIf { it.isNotEmpty() }?.toDouble()
                    if (amount != null) {
                        val debt = s.toString().replace(",", "").takeIf { it.isNotEmpty() } ?: "0.0"
                        val money = amount - debt.toDouble()
                        if (money >= 0) {
                            findViewById<EditText>(R.id.etMoney).text =
                                    Editable.Factory.getInstance().newEditable(formatMoney(money))
                        } else {
                            ToastUtils.showToast(this@AccountDetailActivity, "已借用额度大于信用额度")
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from BankTagActivity, which the first tag
        // opens. It runs on the IO dispatcher inside the model's scope.
        model.viewModelScope.launch(Dispatchers.IO) { getBankInfo(model) }
    }

    /**
     * Fills every field from the account before the screen is locked. The debt shown is amount
     * minus money; for example 5000 - 1200 = 3800.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "账户详情"
        findViewById<ImageView>(R.id.ivMenu).setImageResource(2131624406)
        var ivIcon = findViewById<ImageView>(R.id.ivIcon)
        GlideUtil.loadImage(this, account.icon, ivIcon)
        var etName = findViewById<TextView>(R.id.etName)
        etName.text = account.name
        findViewById<TextView>(R.id.tvDueDay).text = account.dueDate
        findViewById<TextView>(R.id.tvBillDay).text = account.billDate
        findViewById<Switch>(R.id.switchDefault).isChecked = account.defaultPay == 1
        findViewById<EditText>(R.id.etNumber).text = Editable.Factory.getInstance().newEditable(account.number)
        findViewById<EditText>(R.id.etAmount).text = Editable.Factory.getInstance()
                .newEditable(formatMoney(account.amount))
        findViewById<EditText>(R.id.etNote).text = Editable.Factory.getInstance()
                .newEditable(account.tag)
        findViewById<EditText>(R.id.etDebt).text = Editable.Factory.getInstance()
                .newEditable(formatMoney(account.amount - account.money))
        findViewById<EditText>(R.id.etMoney).text = Editable.Factory.getInstance()
                .newEditable(formatMoney(account.money))
        if (account.tag.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvTag).text = "未选择标签"
        } else {
            findViewById<TextView>(R.id.tvTag).text = account.tag
        }
        // Row sets by type: 0 shows only the note row; 1 keeps all rows; 2 hides the limit, debt,
        // bill day and due day; any other type hides the number row.
        if (account.type == 0) {
            // hide
            findViewById<LinearLayout>(R.id.llNumber).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llAmount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDebt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBillDay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTag).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDueday).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llNote).visibility = View.VISIBLE
        } else if (account.type == 1) {
            findViewById<LinearLayout>(R.id.llTag).visibility = View.VISIBLE
        } else if (account.type == 2) {
            findViewById<LinearLayout>(R.id.llAmount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTag).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDebt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBillDay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDueday).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llNumber).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTag).visibility = View.VISIBLE
        }
        // Position 0 opens BankTagActivity. Any other position selects that one tag and shows its
        // name.
        findViewById<TagFlowLayout>(R.id.tflBank).setOnTagClickListener { view, position, parent ->
            if (position == 0) {
                startActivity(Intent(this@AccountDetailActivity, BankTagActivity::class.java))
            } else {
                // check
                val tflBank = findViewById<TagFlowLayout>(R.id.tflBank)
                tflBank.isEnabled = false
                // Exactly one tag ends up selected: the clicked one.
                tagAdapter.getmTagDatas().forEachIndexed { index, tag ->
                    tag.isSelected = (index == position)
                }
                tagAdapter.notifyDataChanged()
                selectedTag = tagAdapter.getmTagDatas()[position]
                tflBank.isEnabled = true
                findViewById<TextView>(R.id.tvTag).text = selectedTag?.name
                return@setOnTagClickListener true
            }
            return@setOnTagClickListener true
        }
        // The screen starts read-only.
        disableEditing()
    }

    override fun initIntentData() {

    }

    override fun getLayoutId(): Int {
        return 2131492901
    }
}
