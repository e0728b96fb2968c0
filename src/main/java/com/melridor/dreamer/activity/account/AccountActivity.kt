/*
 * Shows the user's accounts in three lists (cash, credit, bank) with their totals, plus the
 * expense and income for a chosen month. loadAccounts asks AccountModel for the data through a
 * callback, fills the adapters and shows or hides each section. The month picker rewrites the year
 * and month fields and fetches that month's totals. The tap handlers pass those fields on to
 * MonthBillListActivity. A SaveAccountEvent arriving over EventBus triggers a reload; the
 * subscription runs from initIntentData until onDestroy.
 */
package com.melridor.dreamer.activity.account

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.BankAdapter
import com.melridor.dreamer.adapter.CashAdapter
import com.melridor.dreamer.adapter.CreditAdapter
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.tally_book.month.MonthBillListActivity
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.formatMoney
import kotlinx.android.synthetic.main.activity_account.*
import kotlinx.android.synthetic.main.activity_account.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class AccountActivity : BaseActivity() {
    /**
     * Resolved lazily through a ViewModelProvider scoped to this activity, so every access returns
     * the same AccountModel.
     */
    private val accountModel: AccountModel by lazy {
        ViewModelProvider(this).get(AccountModel::class.java)
    }
    /**
     * These are placeholders until initIntentData overwrites them with the current year and month.
     */
    var year = 2020  //显示哪一年
    var month = 5  //显示哪一月

    /**
     * Each adapter starts with an empty list; loadAccounts replaces the contents with setNewData
     * once data arrives.
     */
    private val cashAdapter: CashAdapter by lazy { CashAdapter(this, R.layout.item_account_finance, arrayListOf()) }
    private val creditAdapter: CreditAdapter by lazy { CreditAdapter(this, R.layout.item_account_credits, arrayListOf()) }
    private val bankAdapter: BankAdapter by lazy { BankAdapter(this, R.layout.item_account_bank, arrayListOf()) }
    /**
     * Read once from the launching Intent and null if the extra was absent; these values show in
     * the header until a month is picked.
     */
    private val monthExpense by lazy { intent.getStringExtra("expense") }
    private val monthIncome by lazy { intent.getStringExtra("income") }

    override fun initView() {
        tvTitle.text = "我的资产"
        tvExpense.text = monthExpense
        tvIncome.text = monthIncome
        rvCash.adapter = cashAdapter
        rvCash.layoutManager = LinearLayoutManager(this)
        rvCredit.adapter = creditAdapter
        rvCredit.layoutManager = LinearLayoutManager(this)
        rvBank.adapter = bankAdapter
        rvBank.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Registration is needed for subscribe to receive SaveAccountEvent, and onDestroy undoes it.
     * Calendar.MONTH is zero-based, so a June date gives 5 and is stored as 6.
     */
    override fun initIntentData() {
        EventBus.getDefault().register(this)

        val now = Calendar.getInstance()
        year = now.get(Calendar.YEAR)
        month = now.get(Calendar.MONTH) + 1
        tvYear.text = "${year}年"
        tvMonth.text = "$month${"月"}"
    }

    /**
     * Puts the progress dialog up and closes it on both callback paths. A null result returns
     * early and leaves the previous lists and totals on screen.
     */
    private fun loadAccounts() {
        showProgressDialog("正在加载数据中...")
        accountModel.getAccount {
            if (it == null) {
                dismissProgressDialog()
                return@getAccount
            }
            tvNetAssets.text = buildPriceSpan(it.netAsset, "￥", 14F, 22F)
            tvTotalAccount.text = buildPriceSpan(it.totalCount, "￥", 14F, 22F)
            tvDebt.text = buildPriceSpan(it.debt, "￥", 14F, 22F)
            cashAdapter.setNewData(it.cash)
            creditAdapter.setNewData(it.credits)
            bankAdapter.setNewData(it.banks)
            // A null or empty list hides both the section header and its list, and its total is
            // left unchanged.
            if (it.cash.isNullOrEmpty()) {
                rlCash.visibility = View.GONE
                rvCash.visibility = View.GONE
            } else {
                rlCash.visibility = View.VISIBLE
                rvCash.visibility = View.VISIBLE
                tvCashCount.text = buildPriceSpan(it.cashCount, "￥")
            }
            if (it.credits.isNullOrEmpty()) {
                rvCredit.visibility = View.GONE
                rlCredit.visibility = View.GONE
            } else {
                rvCredit.visibility = View.VISIBLE
                rlCredit.visibility = View.VISIBLE
                tvCreditCount.text = buildPriceSpan(it.creditsDebt, "￥")
            }
            if (it.banks.isNullOrEmpty()) {
                rvBank.visibility = View.GONE
                rlBank.visibility = View.GONE
            } else {
                rvBank.visibility = View.VISIBLE
                rlBank.visibility = View.VISIBLE
                tvBankCount.text = buildPriceSpan(it.bankCount, "￥")
            }
            // The empty placeholder appears only when all three lists are null or empty.
            if (it.banks.isNullOrEmpty() && it.cash.isNullOrEmpty() && it.credits.isNullOrEmpty()) {
                emptyView.ivEmpty.setImageResource(R.drawable.icon_empty_bill)
                tvMonthHint.text = "没有账户哦,右上角可以添加哦~"
                emptyView.visibility = View.VISIBLE
            } else emptyView.visibility = View.GONE
            dismissProgressDialog()
        }

        // Runs as soon as the request is made rather than in the callback, so every reload,
        // including one triggered by an event, replays the animation.
        animateAddButton()
    }

    override fun initData() {
        loadAccounts()
    }

    override fun initListener() {
        llAddAccount.setOnClickListener {
            startActivity(Intent(this, AccountTypeActivity::class.java))
        }
        vMonthBg.setOnClickListener {
            showDatePicker()
        }
        // The cast assumes every adapter item is an Account; all three adapters open the same
        // detail screen.
        cashAdapter.setOnItemClickListener { adapter, _, position ->
            openAccountDetail(adapter.data[position] as Account)
        }
        creditAdapter.setOnItemClickListener { adapter, _, position ->
            openAccountDetail(adapter.data[position] as Account)
        }
        bankAdapter.setOnItemClickListener { adapter, _, position ->
            openAccountDetail(adapter.data[position] as Account)
        }
        // A tap on the hint is handed to the expense amount's own click handler.
        tvExpenseHint.setOnClickListener { tvExpense.performClick() }
        tvExpense.setOnClickListener {
            // Sends the current year and month, so after a pick from the date picker the bill list
            // opens on the picked month, not the current one.
            Intent(this, MonthBillListActivity::class.java).apply {
                putExtra("type", MonthBillListActivity.Type.EXPENSE.value)
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "$month${"月"}支出")
            }.let { startActivity(it) }
        }
        tvIncome.setOnClickListener { tvIncome.performClick() }
        tvIncome.setOnClickListener {
            Intent(this, MonthBillListActivity::class.java).apply {
                putExtra("type", MonthBillListActivity.Type.INCOME.value)
                putExtra("year", year)
                putExtra("month", month)
                putExtra("title", "$month${"月"}收入")
            }.let { startActivity(it) }
        }
    }

    private fun animateAddButton() {
        // Alpha is set before the one-second start delay so the button looks faded while it waits.
        // Then, over one second, it slides right by 85dp converted to pixels while alpha goes 0.4,
        // 0.7, 1. Each run starts again from translationX 0.
        llAddAccount.alpha = 0.4F
        val translationX = ObjectAnimator.ofFloat(llAddAccount, "translationX", 0f, KeyboardUtils.dp2px(85F, this).toFloat())
        val alpha = ObjectAnimator.ofFloat(llAddAccount, "alpha", 0.4F, 0.7F, 1F)
        AnimatorSet().apply {
            duration = 1000L
            playTogether(translationX, alpha)
            startDelay = 1000L
        }.start()
    }

    /**
     * Only the year and month columns are enabled (the first two flags). The null start and a
     * range end of now mean no future month can be picked.
     */
    private fun showDatePicker() {
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, _ ->
                date?.let {
                    val calendar = Calendar.getInstance()
                    calendar.time = it
                    year = calendar.get(Calendar.YEAR)
                    // Zero-based month is shifted to 1..12, the same as in initIntentData.
                    month = calendar.get(Calendar.MONTH) + 1
                    tvYear.text = "${year}年"
                    tvMonth.text = "$month${"月"}"
                    // The year and month labels change before this request returns. If it fails,
                    // the labels show the new month while the amounts still belong to the old one.
                    accountModel.getMonthCount(year, month) { success, m ->
                        if (success) {
                            // The force unwrap assumes a successful call always supplies a
                            // non-null result.
                            tvExpense.text = formatMoney(m!!.expense)
                            tvIncome.text = formatMoney(m.income)
                        }
                    }
                }

            }
        )
            .setCancelColor(resources.getColor(R.color.dark_blue_70))
            .setSubmitColor(resources.getColor(R.color.dark_blue_70))
            .setRangDate(null, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, false, false, false, false)).build().show()
    }


    private fun openAccountDetail(account: Account) {
        Intent(this, AccountDetailActivity::class.java).apply {
            // The Account travels as an Intent extra under the key "account".
            putExtra("account", account)
        }.let { startActivity(it) }
    }

    /**
     * Delivered on the main thread because loadAccounts updates views and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: SaveAccountEvent) {
        loadAccounts()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_account

}
