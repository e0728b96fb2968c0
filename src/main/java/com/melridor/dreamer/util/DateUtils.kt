/*
 * Static helpers, mostly for dates: they format now or a given Date as "yyyy-MM-dd" or "yyyy-MM-dd
 * HH:mm" text, parse a day string back to epoch milliseconds and split a millisecond span into
 * day-to-millisecond parts. One more helper hides the soft keyboard. Each formatter is built fresh
 * per call with the device's default locale and time zone, so no state is shared.
 */
package com.melridor.dreamer.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateUtils {
    companion object {
        fun hideKeyboard(context: Activity) {
            // The cast allows null, so a missing input service makes this a no-op; flag 0 requests
            // no special hide behaviour.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
        }

        /*
        获取当前日期
         */
        fun getTodayDate(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(Date())
        }

        /*
        获取当月的第一天
         */
        fun getFirstDayOfMonth(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            // Only the day field changes, so the current time of day stays but is dropped by the
            // date-only format.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            return dateFormat.format(calendar.time)
        }

        /*
        获取当前日期和时间
         */
        fun getCurrentDateTime(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return dateFormat.format(Date())
        }

        /*
        格式化时间
         */
        fun formatDateTime(date: Date): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return dateFormat.format(date)
        }

        /*
        格式化日期到XX-XX-XX的形式
         */
        fun formatDate(date: Date): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(date)
        }

        /*
        输入一个开始时间戳和一个结束时间戳，输出两者的时间差，
        依次为天数，小时，分钟，秒和毫秒。
        */
        fun getTimeDifference(startTime: Long, endTime: Long): List<Long> {
            val diff = endTime - startTime

            // Each unit subtracts the larger units already counted; e.g. a diff of 90,061,001 ms
            // gives 1 day, 1 hour, 1 minute, 1 second and 1 millisecond.
            val days = diff / (24 * 60 * 60 * 1000)
            val hours = diff / (60 * 60 * 1000) - days * 24
            val minutes = diff / (60 * 1000) - days * 24 * 60 - hours * 60
            val seconds =
                diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60
            val millis =
                diff - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000 - seconds * 1000
            logInfo("$days" + "天" + hours + "小时" + minutes + "分" + seconds + "秒" + millis + "毫秒")
            return listOf(days, hours, minutes, seconds, millis)
        }

        /*
        输入一个日期描述返回一个时间戳。
        比如"2023-01-16"
         */
        fun parseDate(date: String): Long {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // parse throws ParseException if the text does not start with a date in this pattern;
            // the result is midnight in the default time zone.
            val date: Date = sdf.parse(date)
            logInfo(date.time.toString())
            return date.time
        }
    }
}
