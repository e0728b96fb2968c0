/*
 * Fetches one month's detail for the current user and sets each account's and item type's percent
 * share. That share is of the month's expense when type is 0, otherwise of its income. Entries
 * with zero money are removed in place, and callback runs on the main thread only when the code is
 * 200.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.getMonthDetail(year: Int, month: Int, type: Int, callback: (Any?) -> Unit) {
    //getData
    val result = RetrofitClient.apiService.getMonthDetail(BaseApplication.userId, year, month, type)
    //0支出 1收入
    if (result.code == 200) {
        //getPercent
        //getAccountPercent
        if (result.data.monthBillAccounts != null && result.data.monthBillAccounts.isNotEmpty()) {
            // A single account gets 100 even if its money is 0, and it is not removed.
            if ((result.data.monthBillAccounts.size == 1)) {
                result.data.monthBillAccounts[0].percent = 100.0
            } else {
                val iterator = result.data.monthBillAccounts.iterator()
                while (iterator.hasNext()) {
                    val monthBillAccount = iterator.next()
                    // Removing through the iterator lets the list shrink during the loop. For
                    // example, money 30 against expense 120 gives a percent of 25.0.
                    if (monthBillAccount.money == 0.0) {
                        iterator.remove()
                    } else if (type == 0) {
                        //支出
                        monthBillAccount.percent = 100 * (monthBillAccount.money / result.data.expense)
                    } else {
                        monthBillAccount.percent = monthBillAccount.money / result.data.income * 100
                    }
                }
            }
        }
        //getItemTypePercent
        if ((result.data.itemTypes.size == 1)) {
            result.data.itemTypes[0].percent = 100.toDouble()
        } else {
            val iterator = result.data.itemTypes.iterator()
            while (iterator.hasNext()) {
                val itemType = iterator.next()
                if (itemType.money == 0.0) {
                    iterator.remove()
                } else if (type == 0) {
                    itemType.percent = itemType.money / result.data.expense * 100
                } else {
                    itemType.percent = itemType.money / result.data.income * 100
                }
            }
        }
    }
    // The percents are already set on the calling dispatcher, so only the callback runs on the
    // main thread.
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(result.data)
        }
    }
}
