/*
 * Fetches expense and income totals and lays them onto a zero-filled grid of the last twelve
 * calendar months, oldest first, so that months without data still appear with 0.0. On the main
 * thread, a 200 response reaches the callback, and any other code shows a toast instead.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.bean.MonthTrend
import com.melridor.dreamer.bean.MonthTrendInfo
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatTwoDecimals
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.loadMonthTrendInfo(callback: (MonthTrendInfo) -> Unit) {
    val result =
        RetrofitClient.apiService.getMonthTrendInfo()
    val monthTrend = MonthTrendInfo(mutableListOf(), mutableListOf())
    if (result.code == 200) {
        val calendar = Calendar.getInstance()
        // Build empty entries for the last 12 months, oldest first
        for (i in 0..11) {
            val monthCal = Calendar.getInstance()
            // Setting day 1 first stops a date like the 31st from rolling into the next month when
            // the target month is shorter.
            monthCal.set(Calendar.DAY_OF_MONTH, 1)
            // Calendar is lenient, so a negative month wraps into the year before: in March (MONTH
            // 2), i = 4 sets -2, which gives November of last year.
            monthCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - i)
            val year = monthCal.get(Calendar.YEAR)
            val month = monthCal.get(Calendar.MONTH) + 1
            // Inserting at index 0 while i walks back in time leaves the current month last; 0 and
            // 1 tag expense and income.
            monthTrend.expenses.add(
                0, MonthTrend(
                    year, month, 0, 0.0
                )
            )
            monthTrend.incomes.add(
                0, MonthTrend(
                    year, month, 1, 0.0
                )
            )
        }
        for ((index, expense) in monthTrend.incomes.withIndex()) {
            // If several server entries share a year and month, the last match wins; months with
            // no match keep 0.0.
            for (shijiMonth in result.data.incomes) {
                if (shijiMonth.year == expense.year && expense.month == shijiMonth.month) {
                    monthTrend.incomes[index].money = shijiMonth.money.formatTwoDecimals().toDouble()
                }
            }
        }

        for ((index, expense) in monthTrend.expenses.withIndex()) {
            for (shijiMonth in result.data.expenses) {
                if (shijiMonth.year == expense.year && expense.month == shijiMonth.month) {
                    monthTrend.expenses[index].money =
                        shijiMonth.money.formatTwoDecimals().toDouble()
                }
            }
        }
    }
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            // When both server lists are null or empty, the raw server data is passed on instead
            // of the zero-filled grid.
            if (result.data.expenses.isNullOrEmpty()) {
                if (result.data.incomes.isNullOrEmpty()) {
                    callback(result.data)
                } else {
                    callback(monthTrend)
                }
            } else {
                callback(monthTrend)
            }
        } else {
            ToastUtils.showToast(this@loadMonthTrendInfo, result.message)
        }
    }
}
