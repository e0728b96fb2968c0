/*
 * Shows a statistics screen. When initData runs, it calls getAdConfig with 9 and fills the flAd
 * container only if the callback allows it. It then asks SettingModel for a DataCenter. On
 * success, updateCenter writes the counters and the expense, income and balance figures for
 * all-time, week, month and year. On failure, the returned message appears as a toast. The back
 * arrow closes the activity.
 */
package com.melridor.dreamer.activity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.DataCenter
import com.melridor.dreamer.custom.MarqueeTextView
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.buildPriceSpan
import com.melridor.dreamer.utils.validateAdViews

class DataCenterActivity : BaseActivity() {

    /**
     * Only writes views and keeps no state, so calling it again with a new DataCenter overwrites
     * every field. Each price goes through buildPriceSpan and then toString, so the views get
     * plain text.
     */
    private fun updateCenter(center: DataCenter) {
        val tvRank = findViewById<TextView>(R.id.tvRank)
        tvRank.text = center.totalRank.toString()
        val tvDayCount = findViewById<TextView>(R.id.tvDayCount)
        tvDayCount.text = center.dayCount.toString()
        val tvBillCount = findViewById<TextView>(R.id.tvBillCount)
        tvBillCount.text = center.billCount.toString()

        val tvTotalExpense = findViewById<MarqueeTextView>(R.id.tvTotalExpense)
        tvTotalExpense.text = buildPriceSpan(center.totalExpense).toString()
        val tvTotalIncome = findViewById<MarqueeTextView>(R.id.tvTotalIncome)
        tvTotalIncome.text = buildPriceSpan(center.totalIncome).toString()
        val tvTotalBalance = findViewById<MarqueeTextView>(R.id.tvTotalBalance)
        // Balance is not read from DataCenter but derived as income minus expense: income 500 and
        // expense 200 give 300, while 100 against 250 gives -150. The week, month and year rows
        // repeat this.
        tvTotalBalance.text = buildPriceSpan(center.totalIncome - center.totalExpense).toString()

        val tvWeekExpense = findViewById<MarqueeTextView>(R.id.tvWeekExpense)
        tvWeekExpense.text = buildPriceSpan(center.weekExpense).toString()
        val tvWeekIncome = findViewById<MarqueeTextView>(R.id.tvWeekIncome)
        tvWeekIncome.text = buildPriceSpan(center.weekIncome).toString()
        val tvWeekBalance = findViewById<MarqueeTextView>(R.id.tvWeekBalance)
        tvWeekBalance.text = buildPriceSpan(center.weekIncome - center.weekExpense).toString()

        val tvMonthExpense = findViewById<MarqueeTextView>(R.id.tvMonthExpense)
        tvMonthExpense.text = buildPriceSpan(center.monthExpense).toString()
        val tvMonthIncome = findViewById<MarqueeTextView>(R.id.tvMonthIncome)
        tvMonthIncome.text = buildPriceSpan(center.monthIncome).toString()
        val tvMonthBalance = findViewById<MarqueeTextView>(R.id.tvMonthBalance)
        tvMonthBalance.text = buildPriceSpan(center.monthIncome - center.monthExpense).toString()

        val tvYearExpense = findViewById<MarqueeTextView>(R.id.tvYearExpense)
        tvYearExpense.text = buildPriceSpan(center.yearExpense).toString()
        val tvYearIncome = findViewById<MarqueeTextView>(R.id.tvYearIncome)
        tvYearIncome.text = buildPriceSpan(center.yearIncome).toString()
        val tvYearBalance = findViewById<MarqueeTextView>(R.id.tvYearBalance)
        tvYearBalance.text = buildPriceSpan(center.yearIncome - center.yearExpense).toString()
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131492923

    override fun applyStatusBar() {
    }

    override fun initIntentData() {}

    override fun initView() {
    }

    override fun initData() {
        // When the callback's flag is false, the flAd container stays as inflated.
        configModel.getAdConfig(9) { show ->
            if (!show) {
                return@getAdConfig
            }
            validateAdViews(this, findViewById<FrameLayout>(R.id.flAd))
        }
        // data is untyped: a DataCenter on success and a String message on failure. Each branch
        // casts to the type its outcome delivers, and a mismatched payload would throw
        // ClassCastException.
        settingModel.getDataCenter { ok, data ->
            if (ok) {
                updateCenter(data as DataCenter)
            } else {
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    /**
     * Both models are created lazily on first use in initData. ViewModelProvider scoped to this
     * activity returns the same instance on repeated lookups.
     */
    private val settingModel by lazy { ViewModelProvider(this)[SettingModel::class.java] }
    private val configModel by lazy { ViewModelProvider(this)[ConfigModel::class.java] }

}
