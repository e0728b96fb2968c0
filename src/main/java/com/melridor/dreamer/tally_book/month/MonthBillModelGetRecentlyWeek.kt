/*
 * Fetches recent bills of one type ending at the model's year, month and day, fills in missing
 * days, and then on the main thread stores and publishes them as bar entries for a week period or
 * as a line data set for any other period.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.loadRecentlyWeek(type: BillType, count: Int, dayCount: Int) {
    val result = RetrofitClient.apiService.getRecentlyWeekBills(
        BaseApplication.userId, year, month, day, type.ordinal, count
    )
    if (result.code == 200) {
        result.data = fillMissingDays(result.data.toMutableList(), count)
    }
    // A non-200 code does nothing here: no toast is shown and neither LiveData changes.
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            if (dayCount == weekPeriod) {
                val barEntries = buildBarEntries(result.data)
                // Any type other than EXPENSE is stored in the income slot.
                if (type == BillType.EXPENSE) {
                    expenseBars = barEntries
                } else {
                    incomeBars = barEntries
                }
                this@loadRecentlyWeek.barsLiveData.value = barEntries
            } else {
                val lineDataSet = buildLineDataSet(result.data)
                if (type == BillType.EXPENSE) {
                    this@loadRecentlyWeek.expenseLineSet = lineDataSet
                } else {
                    this@loadRecentlyWeek.incomeLineSet = lineDataSet
                }
                this@loadRecentlyWeek.lineLiveData.value = lineDataSet
            }
        }
    }
}
