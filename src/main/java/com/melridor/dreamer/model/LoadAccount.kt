/*
 * Fetches account info from the remote API and passes it to showAccountResult, which delivers the
 * list or shows a toast.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.util.RetrofitClient

internal suspend fun loadAccount(model: BillAddModel, callback: (MutableList<Account>) -> Unit) {
    val result = RetrofitClient.apiService.getAccountInfo()
    showAccountResult(model, result, callback)
}
