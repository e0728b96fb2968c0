/*
 * Lets the user manage two bookkeeping reminders: server-side push notifications and a daily
 * system alarm. The notification switch calls SettingModel.updateNotification and caches the
 * result in shared preferences. The alarm is handed to the device clock app through SET_ALARM and
 * DISMISS_ALARM intents. The app cannot observe whether that worked, so showAlarmDialog asks the
 * user and only then updates the switch and the stored hour, minute and status. initIntentData
 * loads the stored values into the fields that initView renders.
 */
package com.melridor.dreamer.activity

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.melridor.dreamer.R
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseActivity() {

    private val alarmManager by lazy { getSystemService(ALARM_SERVICE) as AlarmManager }
    private val settingModel by lazy { ViewModelProvider(this).get(SettingModel::class.java) }
    private var alarmHour: Int = 21
    private var alarmMinute: Int = 30
    private var alarmEnabled: Boolean = false
    private var notificationEnabled: Boolean = true
    // Set when the switch is reverted after a failed update, so that revert is not sent again
    private var skipNotificationToggle: Boolean = false

    // Blocks only an attempt to turn the switch on while system notifications are off. Turning it
    // off is always allowed.
    private fun hasNotificationPermission(): Boolean {
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(this)
        val isEnabled = notificationManagerCompat.areNotificationsEnabled()
        // An unchecked switch means this touch would enable it.
        if (!switchNotification.isChecked && !isEnabled) {
            showPermissionDialog()
            return false
        }
        return true
    }

    // Repeats on all seven weekdays, so the clock app creates a daily alarm at
    // alarmHour:alarmMinute.
    private fun setAlarm() {
        val days = arrayListOf<Int>(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
        val i = Intent("android.intent.action.SET_ALARM")
        i.putExtra("android.intent.extra.alarm.HOUR",alarmHour)
        i.putExtra("android.intent.extra.alarm.MINUTES",alarmMinute)
        i.putExtra("android.intent.extra.alarm.DAYS", days)
        // dismissAlarm finds the alarm by the message below, so both strings must stay identical.
        i.putExtra("android.label","快速记账")
        i.putExtra("android.intent.extra.alarm.MESSAGE","快速记账：今日是否已经记账？")
        startActivity(i)
    }

    // Matches by label with the same message setAlarm used. SKIP_UI asks the clock app to dismiss
    // without showing its own screen.
    private fun dismissAlarm() {
        val i = Intent("android.intent.action.DISMISS_ALARM")
        i.putExtra("android.intent.extra.alarm.SEARCH_MODE", "android.label")
        i.putExtra("android.intent.extra.alarm.MESSAGE", "快速记账：今日是否已经记账？")
        i.putExtra("android.intent.extra.alarm.SKIP_UI", true)
        startActivity(i)
    }


    private fun updateTimeText() {
        // Pads each part to two digits, so hour 9 and minute 5 show as "09:05" and 21/30 as
        // "21:30".
        tvTime.text = "${if (alarmHour<10) "0$alarmHour" else alarmHour}:${if(alarmMinute<10) "0$alarmMinute" else alarmMinute}"
    }


    override fun initListener() {
        tvSettingNotification.setOnClickListener {
            openNotificationSettings()
        }

        tvTime.setOnClickListener { showTimePicker() }

        // Returning true consumes the touch, so the switch does not toggle when permission is
        // missing and the dialog is shown instead.
        switchNotification.setOnTouchListener { _, _ -> !hasNotificationPermission() }

        switchNotification.setOnCheckedChangeListener { _, checked ->
            if (skipNotificationToggle) {
                skipNotificationToggle = false
            } else {
                settingModel.updateNotification(
                    BaseApplication.token ?: "",
                    if (!checked) 1 else 0
                ) { isSuccess: Boolean, msg: String? ->
                    if (isSuccess) {
                        this.putSpValue("notification_status", checked)
                    } else {
                        // Reverting the switch fires this listener again. The flag makes that
                        // second call only clear itself instead of sending another update.
                        skipNotificationToggle = true
                        switchNotification.isChecked = !checked
                    }
                    ToastUtils.showToast(this, msg)
                }
            }
        }

        // Always returns true, so touches never toggle this switch directly. Its checked state
        // changes only in showAlarmDialog's confirm button. Acting only on ACTION_DOWN keeps one
        // tap from sending the clock intent several times.
        switchAlarmClock.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (switchAlarmClock.isChecked) {
                    dismissAlarm()
                    showAlarmDialog( true)
                } else {
                    setAlarm()
                    showAlarmDialog( false)
                }
            }
            true
        }
        switchAlarmClock.setOnCheckedChangeListener { _, _ ->
        }
    }

    // checked is the switch state before the tap: true means the user asked to dismiss the alarm,
    // false means to set it. The negative button leaves every field and stored value unchanged.
    private fun showAlarmDialog(checked: Boolean) {
        AlertDialog.Builder(this)
            .setTitle("闹钟设置")
            .setMessage("由于设置系统闹钟，APP无法感知，请告诉APP是否${if(checked) "关闭" else "设置"}闹钟成功，以便后续操作合乎逻辑！")
            .setPositiveButton(if (checked) "关闭成功" else "设置成功") { dialog, _ ->
                alarmEnabled = !checked
                switchAlarmClock.isChecked =  alarmEnabled
                // The time is persisted only when the alarm is confirmed as set. A time picked
                // without confirming is not saved.
                if (alarmEnabled) {
                    this.putSpValue("alarm_clock_hour", alarmHour)
                    this.putSpValue("alarm_clock_minute", alarmMinute)
                }
                this.putSpValue("alarm_status", alarmEnabled)
                dialog.dismiss()
            }
            .setNegativeButton(if (checked) "未关闭" else "未设置", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .show()
    }

    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle("设置提醒")
            .setMessage("通知权限未授权，请先授权吧")
            .setPositiveButton("通知管理") { dialog, which ->
                dialog.dismiss()
                openNotificationSettings()
            }
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .show()
    }

    // The chosen time updates only the in-memory fields and the label. It reaches preferences
    // through showAlarmDialog.
    private fun showTimePicker() {
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, _ ->
                if (date != null) {
                    date.run {
                        val calendar = Calendar.getInstance()
                        calendar.time = date

                        alarmHour = calendar.get(Calendar.HOUR_OF_DAY)
                        alarmMinute = calendar.get(Calendar.MINUTE)
                        updateTimeText()
                        tvTime.setTextColor(resources.getColor(R.color.text_color_black))
                    }
                }
            })
        // Of the picker's six column flags, only the fourth and fifth are enabled, matching the
        // HOUR_OF_DAY and MINUTE values read above.
        val booleans = arrayOf<Boolean>(false,false,false,true,true,false)
        pvTime.setType(booleans.toBooleanArray())
        pvTime.setSubmitColor(resources.getColor(R.color.main_color))
        pvTime.setCancelColor(resources.getColor(R.color.main_color))
        pvTime.setTextColorCenter(resources.getColor(R.color.main_color))
        pvTime.build().show()
    }



    // If the first intent cannot be started, startActivity throws and the fallback opens the app's
    // details page. The same Intent is reused, so the earlier extras stay on it.
    private fun openNotificationSettings() {
        val intent = Intent()
        try {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", packageName)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }


    override fun setBackButtonListeners() {
        tvTitle.text = "记账提醒"
        super.setBackButtonListeners()
    }

    override fun initView() {
        updateTimeText()
        switchAlarmClock.isChecked = alarmEnabled
        switchNotification.isChecked = notificationEnabled

        val spannableString = SpannableStringBuilder("系统下发通知，通知记账。【打开系统通知管理】")
        // Indices 13 to 21 cover the text inside 【】, leaving both brackets uncolored.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), 13, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSettingNotification.text = spannableString
    }

    override fun initData() {}

    override fun initIntentData() {
        // Defaults apply on first run: an alarm at 21:30, alarm off, notifications on.
        alarmHour = this.getSpValue("alarm_clock_hour", 21) as Int
        alarmMinute = this.getSpValue("alarm_clock_minute", 30) as Int
        alarmEnabled = this.getSpValue("alarm_status", false) as Boolean
        notificationEnabled = this.getSpValue("notification_status", true) as Boolean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }
}
