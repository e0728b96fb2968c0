/*
 * Requests bill totals for one year and month, then on the main thread calls back with the data
 * only when the code is 200.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取月账单统计
 * @param year 年
 * @param month 月
 * @param callback 仅在成功时回调 (true, 月账单统计)；无论成败都会提示返回信息
 */
suspend fun loadMonthCount(
    model: AccountModel,
    year: Int,
    month: Int,
    callback: (Boolean, Any?) -> Unit
) {
    val result = RetrofitClient.apiService.getMonthBillCount(year, month)
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(true, result.data)
        }
        // Runs for every code, so the server message shows on success as well.
        ToastUtils.showToast(model, result.message)
    }
}
