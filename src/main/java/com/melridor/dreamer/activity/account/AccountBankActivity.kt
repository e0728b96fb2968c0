/*
 * Lets the user add a bank or credit account by picking an icon, a category tag, amounts and
 * billing days. The mode comes from the intent's "type" extra. AccountModel's LiveData feeds the
 * tag flow layout and sets the first icon as the default. The save click builds an Account from
 * the form and passes it to saveAccount, and on success closes the screen and posts
 * SaveAccountEvent. EventBus registration in initIntentData is paired with unregistration in
 * onDestroy, and IconEvent messages trigger icon or bank-info reloads while the screen is alive.
 */
package com.melridor.dreamer.activity.account

import android.content.Intent
import android.view.View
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
import com.melridor.dreamer.bean.IconEvent
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.custom.flowlayout.FlowLayout
import com.melridor.dreamer.custom.flowlayout.TagAdapter
import com.melridor.dreamer.custom.flowlayout.TagFlowLayout
import com.melridor.dreamer.dialog.DatePickerDialog
import com.melridor.dreamer.dialog.IconSelectDialog
import com.melridor.dreamer.dialog.SelectListener
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.model.getBankInfo
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.checkMoneyLimit

import kotlinx.android.synthetic.main.activity_add_bank.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountBankActivity : BaseActivity() {

    /**
     * Account kind: 2 hides the date, limit and switch rows, while 1 and 3 are the two credit
     * kinds toggled by llSwitch; only 1 and 3 check the balance against the limit.
     */
    var type = 1
    var isDetailMode = false
        private set
    /**
     * Created on first use and scoped to this activity, so every obtainModel call returns the same
     * AccountModel.
     */
    private val modelLazy by lazy { ViewModelProvider(this).get(AccountModel::class.java) }
    private fun obtainModel() = modelLazy
    /**
     * Rebuilt from scratch each time the tag LiveData emits, so it always wraps the latest list.
     */
    private lateinit var tagAdapter: TagAdapter<AccountTag>
    private var currentIcon: Icon? = null //当前选择的图标
    private var currentTag: AccountTag? = null //当前选择的图标分类

    override fun initData() {
        observeViewModel()
    }

    override fun initListener() {
        tvAdd.setOnClickListener {
            if (isDetailMode) {
                validateName() // 详情模式下仅校验名称
            }
        }
        llBank.setOnClickListener {
            //选择图标
            showIconPickerDialog()
        }
        tflBank.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Index 0 opens tag management instead of being selected, so it never becomes
                // currentTag through this handler.
                if (position == 0) {
                    //第一个标签进入分类管理
                    val intent = Intent(this@AccountBankActivity, BankTagActivity::class.java)
                    startActivity(intent)
                } else {
                    //选中点击的分类
                    tflBank.isEnabled = false
                    // Leaves exactly one tag flagged: clicking position 2 marks only index 2, and
                    // getView then gives that view the checked background.
                    tagAdapter.getmTagDatas().forEachIndexed { index, tag ->
                        tag.isSelected = index == position
                    }
                    tagAdapter.notifyDataChanged()
                    // 记录选择的分类
                    currentTag = tagAdapter.getmTagDatas()[position]
                    tflBank.isEnabled = true
                }
                return true
            }

        })
        tvAddAccount.setOnClickListener {
            // An empty balance becomes "0.0"; a non-empty one that fails checkMoneyLimit ends the
            // click here without saving.
            var account = etAccount.text.toString()
            if (account.isEmpty()) {
                account ="0.0"
            }else{
                if (!checkMoneyLimit(account)) {
                    return@setOnClickListener
                }
            }
            var amount = etAmount.text.toString()
            // The limit field is read and checked only for credit kinds; for type 2 it stays as
            // raw text.
            if (type == 1 || type == 3) {
                if (amount.isEmpty()){
                    amount = "0.0"
                }else{
                    if (!checkMoneyLimit(amount)) {
                        return@setOnClickListener
                    }
                }
            }
            //判断余额和额度
            if ((type == 1 || type == 3) && account.toDouble() > amount.toDouble()){
                ToastUtils.showToast(this,"余额不可大于额度")
                return@setOnClickListener
            }

            // An empty amount is only possible for type 2 and becomes 0.0; otherwise the value is
            // rounded with formatTwoDecimals and parsed back.
            val amount2 = if(amount.isEmpty()) 0.0 else amount.toDouble().formatTwoDecimals().toDouble()
            // Until an icon has arrived from the model or the dialog, the click saves nothing.
            val selectedIcon = currentIcon ?: return@setOnClickListener
            val accountBean = Account(
                user_id =  BaseApplication.userId,
                money = account.toDouble().formatTwoDecimals().toDouble(),
                amount =  amount2,
                defaultPay = if (switchDefault.isChecked) 1 else 0,
                type = type,
                name = selectedIcon.name,
                icon = selectedIcon.icon.split("/").last(),
                tag = currentTag?.name ?: if (type==2) "储蓄卡" else "",
                number = etNumber.text.toString(),
                billDate = tvBillDate.text.toString(),
                dueDate = tvDueDate.text.toString(),
            )
            // The message is shown whether or not the save succeeds; only success closes the
            // screen and posts SaveAccountEvent for subscribers.
            obtainModel().saveAccount(accountBean) { success, msg ->
                //回调结果
                if (success) {
                    finish()
                    EventBus.getDefault().post(SaveAccountEvent())
                }
                //提示
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
        llDueDate.setOnClickListener {
            showDatePickerDialog(tvDueDate)
        }
        llBillDate.setOnClickListener {
            showDatePickerDialog(tvBillDate)
        }
        llSwitch.setOnClickListener {
            //切换信用卡
            if (type == 1) {
                type = 3
                tvCredit.text = "切换为信用卡"
                llNumber.visibility = View.GONE
                currentTag = AccountTag(0, "信用借", -1)
            } else {
                type = 1
                tvCredit.text = "切换为花呗、借呗、京东白条"
                llNumber.visibility = View.VISIBLE
                currentTag = AccountTag(0, "信用卡", -1)

            }
            obtainModel().getIcon(this.type)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initIntentData, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from BankTagActivity, and does the work
        // on the IO dispatcher.
        obtainModel().viewModelScope.launch(Dispatchers.IO) { getBankInfo(obtainModel()) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bank
    }

    override fun initView() {
        // Reads type, so it depends on initIntentData having already set it.
        if(type == 2){
            llBillDate.visibility = View.GONE
            llDueDate.visibility = View.GONE
            llAmount.visibility = View.GONE
            llSwitch.visibility = View.GONE
        }else if(type == 1){
            // Only type 1 gets a preset tag here; type 3 receives one only through the switch.
            currentTag = AccountTag( 0,"信用卡", -1)
        }
        if (isDetailMode) {
            tvTitle.text = "银行卡详情"
        } else {
            when (type) {
                1 -> tvTitle.text="添加信用卡"
                2 -> {
                    tvTitle.text="添加银行卡"
                }
            }
        }
    }

    /**
     * 注册事件总线，并从 Intent 中读取账户类型。
     */
    override fun initIntentData() {
        EventBus.getDefault().register(this);  //注册
        intent.getBundleExtra("data")

        // A missing extra falls back to 1.
        type = intent.getIntExtra("type",  1)
    }

    /**
     * 订阅 ViewModel 中的分类和图标数据。
     */
    private fun observeViewModel() {
        //账户图标分类
        obtainModel().accountTagsLiveData.observe(this, object : Observer<List<AccountTag>> {
            override fun onChanged(t: List<AccountTag>) {
                tagAdapter = object :
                    TagAdapter<AccountTag>(t) {
                    override fun getView(parent: FlowLayout?, position: Int, tag: AccountTag?): View {
                        val tagIcon = layoutInflater.inflate(
                            R.layout.flow_tag,
                            parent, false
                        ) as TextView
                        // Reads the selection flag from the adapter's list at position, the same
                        // list that the click handler rewrites.
                        if (tagAdapter.getmTagDatas()[position].isSelected) {
                            tagIcon.setBackgroundResource(R.drawable.shape_tb_checked)
                        } else {
                            tagIcon.setBackgroundResource(R.drawable.shape_tb_normal)
                        }
                        tagIcon.text = tag?.name

                        return tagIcon
                    }

                }
                tflBank.adapter = tagAdapter
            }
        })
        //图标
        obtainModel().iconsLiveData.observe(this, object : Observer<List<Icon>> {
            override fun onChanged(t: List<Icon>) {
                // Each emission resets the choice to the first icon, replacing a pick made in the
                // dialog; the list is expected to be non-empty.
                currentIcon = t[0]
                GlideUtil.loadImage(this@AccountBankActivity,currentIcon!!.icon,ivIcon)
                tvBankName.text = currentIcon!!.name
            }
        })
    }

    /**账户图标选择 */
    private fun showIconPickerDialog(){
        // Falls back to an empty list when no icons have loaded yet.
        val icons = obtainModel().iconsLiveData.value ?: ArrayList()
        val iconDialog = IconSelectDialog(this, icons,!isDetailMode)
        iconDialog.setListener(object : SelectListener<Icon> {
            override fun onSelected(item: Icon) {
                val icon = item.icon
                GlideUtil.loadImage(this@AccountBankActivity,icon,ivIcon)
                currentIcon = item
                tvBankName.text = item.name.toString()
                iconDialog.dismiss()
            }

        })
        iconDialog.show()
    }
    /**账务日期 */
    private fun showDatePickerDialog(tv:TextView){
        // Only the day is used, so picking day 5 displays "5号"; the black color replaces the
        // initial placeholder color.
        val datePicker = DatePickerDialog(this) { _, _, day ->
            tv.text = "${day}号"
            tv.setTextColor(resources.getColor(R.color.black))
        }
        datePicker.show()
    }

    /**
     * Only shows a toast when the name is empty; it does not stop anything or return a result.
     */
    private fun validateName() {
        val name = tvBankName.text.toString()
        if (name.isEmpty()) {
            val toast = Toast.makeText(this, "账户名称不能为空", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: IconEvent){
        // Only status 2 reacts: type 3 re-requests icons with the extra flag set to true, and
        // other types repeat the bank-info load done in onResume.
        if (event.status == 2){
            if(type == 3){
                obtainModel().getIcon(this.type,true)
            }else{
                obtainModel().viewModelScope.launch(Dispatchers.IO) { getBankInfo(obtainModel()) }
            }

        }
    }

}
