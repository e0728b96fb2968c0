/*
 * Admin console screen: it shows today's date and six user and bill counts from ConsoleModel, and
 * opens the day's bill list or one user's info page. initData asks the model for today's stats and
 * fills the labels in its callback. The user button passes the typed id as the "id" extra.
 */
package com.melridor.dreamer.console

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.model.ConsoleModel
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.showToast
import kotlinx.android.synthetic.main.activity_console.*

/**
 * 控制台：今天的用户和账单统计，进入当天账单（CBillActivity）和用户信息（CUserInfoActivity）
 */
class ConsoleActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this)[ConsoleModel::class.java] }

    // Computed once per activity, so the date label and the stats query always use the same day.
    private val today by lazy { DateUtils.getTodayDate() }

    override fun getLayoutId(): Int = R.layout.activity_console

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "控制台"
        tvDate.text = today
    }

    override fun initListener() {
        tvBill.setOnClickListener {
            startActivity(Intent(this, CBillActivity::class.java))
        }
        tvUser.setOnClickListener {
            // A blank or non-numeric entry gives null, so nothing opens and a toast asks for an
            // id.
            val id = etUserId.text.toString().toIntOrNull()
            if (id == null) {
                showToast("请输入用户ID")
                return@setOnClickListener
            }
            startActivity(Intent(this, CUserInfoActivity::class.java).putExtra("id", id))
        }
    }

    override fun initData() {
        model.getConsoleInfo(today) { info ->
            tvUserTotal.text = "用户总数：${info.userTotal}"
            tvNewUser.text = "新增用户：${info.newUser}"
            tvUserTodayCount.text = "今日记账用户：${info.userTodayCount}"
            tvBillTodayCount.text = "今日账单：${info.billTodayCount}"
            tvUserMonthCount.text = "本月记账用户：${info.userMonthCount}"
            tvBillMonthCount.text = "本月账单：${info.billMonthCount}"
        }
    }
}
