/*
 * Fetches the current user's month list for the given type and passes the data to callback on the
 * main thread. When the code is not 200, callback is never called.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//getMonthBillList
suspend fun MonthBillModel.getMontList(type: Int, callback: (Any?) -> Unit) {
    val result = RetrofitClient.apiService.getMonthList(BaseApplication.userId, type)
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(result.data)
        }
    }
}
