/*
 * Extension on MonthBillModel that fetches search results for one year and month, then on the main
 * thread passes a 200 response's possibly null data to the callback or shows the response message
 * as a toast.
 */
package com.melridor.dreamer.tally_book.month

import com.melridor.dreamer.bean.MonthSearch
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthBillModel.loadMonthSearch(
    year: Int,
    month: Int,
    callback: (List<MonthSearch>?) -> Unit
    ) {
    val result = RetrofitClient.apiService.getMonthSearch(year, month)

    // Only the result handling moves to the main thread; the network call above runs on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(result?.data)
        } else {
            ToastUtils.showToast(this@loadMonthSearch, result.message)
        }
    }
}
