/*
 * Totals one day's income and expenditure for the current user by fetching that day's bills from
 * the server. It then passes the response and both sums to updateDateCount on the main thread.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Falls back to the model's own day, month and year; a non-null curDay means curYear and curMonth
 * must also be non-null or the !! throws.
 */
suspend fun MonthBillModel.getDateCount(curDay: Int?, curYear: Int?, curMonth: Int?) {
    var day = this.day
    var monthNum = month
    var yearNum = year
    if (curDay != null) {
        day = curDay
        yearNum = curYear!!
        monthNum = curMonth!!
    }
    var income = 0.0
    var expend = 0.0
    // BaseApplication.user must be set and have an id, or the !! throws before any request is
    // sent.
    val result = RetrofitClient.apiService.getBillsByDate(BaseApplication.user?.id!!, yearNum, monthNum, day)
    if (result.code == 200) {
        for (billAndAccountType in result.data) {
            // Bills whose isMark is not 0 are skipped. Any other bill counts as income only when
            // its type equals the INCOME ordinal; every other type adds to expend.
            if (billAndAccountType.bill.isMark == 0) {
                if (billAndAccountType.bill.type == BillType.INCOME.ordinal) {
                    income += billAndAccountType.bill.money
                } else {
                    expend += billAndAccountType.bill.money
                }
            }
        }
    }

    // updateDateCount runs even when the code is not 200, and in that case both sums stay 0.0.
    withContext(Dispatchers.Main) {
        updateDateCount(result, expend, income)
    }
}
