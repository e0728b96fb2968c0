/*
 * Extends MonthBillModel with a search that fetches one page of bills matching a key, records the
 * key, then stores the bills and reports success or the server message.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.search(key: String, page: Int, limit: Int, callback: (Boolean, Any?) -> Unit) {
    val response = RetrofitClient.apiService.searchBills(key, page, limit)
    // sortKey is set before the response code is checked, so it changes even when the search
    // fails.
    sortKey = key
    // The request runs on the caller's dispatcher; only the billList update and the callback move
    // to the main thread.
    withContext(Dispatchers.Main) {
        if (response.code == 200) {
            billList = response.data
            callback(true, response.data)
        } else {
            callback(false, response.message)
        }
    }
}
