/*
 * Offers four account categories and opens the matching creation screen when one is tapped. The
 * screen closes itself when any of four creation events arrives on the event bus. initIntentData
 * builds the types list and the lateinit adapter, and initListener attaches the click handler to
 * that adapter, so initIntentData has to run first. The click handler switches on the type code
 * stored in each AccountType, not on the row position. The bank row carries code 2 and the
 * liabilities row carries code 1.
 */
package com.melridor.dreamer.activity.account

import androidx.recyclerview.widget.LinearLayoutManager
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.AccountTypeAdapter
import com.melridor.dreamer.adapter.OnItemSelectListener
import com.melridor.dreamer.bean.AccountType
import com.melridor.dreamer.bean.CashAdd
import com.melridor.dreamer.bean.CreditAdd
import com.melridor.dreamer.bean.MobileAdd
import com.melridor.dreamer.bean.SaveAccountEvent
import kotlinx.android.synthetic.main.activity_account_type.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AccountTypeActivity : BaseActivity() {
    lateinit var adapter: AccountTypeAdapter
    val types = mutableListOf<AccountType>()

    override fun getLayoutId(): Int {
        return R.layout.activity_account_type
    }

    override fun initData() {
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Code 0 opens AccountCashActivity. Codes 1 and 2 both open AccountBankActivity
                // and pass the code as "type". Code 3 opens AccountCustomActivity, and any other
                // code does nothing. For example, tapping the second row (bank card, code 2) opens
                // AccountBankActivity with type 2.
                when (types[position].type) {
                    0 -> {
                        startActivity<AccountCashActivity>(Pair("type", 0))
                    }
                    1 -> {
                        startActivity<AccountBankActivity>(Pair("type", 1))
                    }
                    2 -> {
                        startActivity<AccountBankActivity>(Pair("type", 2))
                    }
                    3 -> {
                        startActivity<AccountCustomActivity>(Pair("type", 3))
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        tvTitle.text = "选择账户类型"
    }

    /**
     * Registering here, before the screen is used, lets the four subscribers below receive events.
     * onDestroy unregisters.
     */
    override fun initIntentData() {
        EventBus.getDefault().register(this)

        // The order of these rows sets the display order. Each row's last argument is the code
        // that the click handler dispatches on.
        types.add(
            AccountType(
                R.drawable.ic_type_cash, "零钱", "现金/微信余额/京东余额等",
                0
            )
        )
        types.add(
            AccountType(
                R.drawable.ic_type_bank, "银行卡", "借记卡/储蓄卡/公积金卡等",
                2
            )
        )
        types.add(
            AccountType(
                R.drawable.ic_type_credit, "我的负债", "信用卡/借呗/花呗/白条等信用支付",
                1
            )
        )
        types.add(AccountType(R.drawable.ic_type_custom, "我添加的", "自定义的账户类型", 3))

        adapter = AccountTypeAdapter(this, types)
        rvSetting.adapter = adapter
        rvSetting.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Each of these four handlers finishes the activity once an account has been created
     * elsewhere, so this chooser does not stay on the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(cashAdd: CashAdd) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(result: SaveAccountEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(cashAdd: CreditAdd) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(cashAdd: MobileAdd) {
        finish()
    }
}
