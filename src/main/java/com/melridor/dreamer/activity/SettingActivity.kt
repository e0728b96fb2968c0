/*
 * Settings screen that sends each row's click to a different activity and also handles logout, a
 * hidden console and the ranking switch. Logout clears the "splash" preference and returns to
 * MainActivity with "toLogin" set and CLEAR_TOP, so the activities above it are closed. Ten taps
 * on vConsole open ConsoleActivity. The rank switch never toggles itself. A press sends the
 * opposite state to settingModel, and the switch only flips if that call succeeds.
 */
package com.melridor.dreamer.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent

import androidx.lifecycle.ViewModelProvider

import com.melridor.dreamer.R
import com.melridor.dreamer.console.ConsoleActivity
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.ota.OtaActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    private val settingModel by lazy { ViewModelProvider(this).get(SettingModel::class.java) }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        llImportExcel.setOnClickListener {
            startActivity(Intent(this, BillImportActivity::class.java))
        }
        llAbout.setOnClickListener {
            startActivity(Intent(this, AboutMeActivity::class.java))
        }
        llExit.setOnClickListener {
            SpUtil.putString("splash", "")
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("toLogin", true)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }
        llQuestion.setOnClickListener {
            startActivity(Intent(this, QuestionActivity::class.java))
        }
        llNotification.setOnClickListener {
            startActivity(Intent(this, AdQuestionActivity::class.java))
        }
        llGift.setOnClickListener {
            startActivity(Intent(this, GiftActivity::class.java))
        }
        llCommend.setOnClickListener {
            val uri = Uri.parse("market://details?id=$packageName")
            val goMarket = Intent(Intent.ACTION_VIEW, uri)
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(goMarket)
        }
        vConsole.setOnClickListener {
            // The counter is only reset after the console opens, so earlier taps keep counting for
            // as long as this activity lives.
            clickCount++
            if (clickCount > 9) {
                startActivity(Intent(this, ConsoleActivity::class.java))
                clickCount = 0
            }
        }
        llAppUpdate.setOnClickListener {
            startActivity(Intent(this, OtaActivity::class.java))
        }
        switchRank.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The request is sent only on ACTION_DOWN, so one tap triggers it once. Checked is
                // sent as 0 and unchecked as 1, which matches initView treating rank 0 as checked.
                val isChecked = !switchRank.isChecked
                settingModel.updateRankStatus(if (isChecked) 0 else 1) { isSuccess, msg ->
                    if (isSuccess) {
                        switchRank.isChecked = isChecked
                        val tips = if (isChecked) {
                            "参与排行榜排名成功~"
                        } else {
                            "已取消参与排行榜排名~"
                        }
                        ToastUtils.showToast(this, tips)
                    } else {
                        ToastUtils.showToast(this, msg as String)
                    }
                }
            }
            //照顾开关的UI显示效果，这里返回true，不让开关自己处理按下事件
            true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initData() {

    }

    //点击10次，进去控制台
    private var clickCount = 0
    override fun initView() {
        // If config is null, the comparison is false and the switch starts unchecked.
        switchRank.isChecked = BaseApplication.config?.rank == 0
    }

    override fun initIntentData() {
        tvTitle.text = "设置"
    }
}
