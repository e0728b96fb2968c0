/*
 * Runs a paged, sorted search for bills between two date strings. The callback runs on the main
 * thread and gets whether the code was 200, along with the returned data in both cases.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.getDateSearch(
    beginDate: String,
    endDate: String,
    sort: String,
    page: Int,
    limit: Int,
    callback: (Boolean, Any?) -> Unit
) {
    val result = RetrofitClient.apiService.searchBillsByDate(beginDate, endDate, sort, page, limit)
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(true, result.data)
        } else {
            callback(false, result.data)
        }
    }
}
