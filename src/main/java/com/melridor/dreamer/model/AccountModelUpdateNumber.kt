/*
 * Sends a new number for one account to the server and, on the main thread, calls back on success
 * or toasts the server message otherwise.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountModel.updateNumber(id :Int,number: String, callback: (Boolean) -> Unit) {
    val api = RetrofitClient.apiService
    val result = api.updateAccountNumber(id,number)
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(true)
        }else{
            ToastUtils.showToast(this@updateNumber, result.message)
        }
    }
}
