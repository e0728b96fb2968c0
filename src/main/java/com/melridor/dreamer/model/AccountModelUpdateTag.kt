/*
 * Updates one account's tag on the server; back on the main thread, code 200 calls the callback
 * with true, any other code toasts the server message.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountModel.updateTag(id :Int,tag: String, callback: (Boolean) -> Unit) {
    val api = RetrofitClient.apiService
    val result = api.updateAccountTag(id, tag)
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            callback(true)
        } else {
            ToastUtils.showToast(this@updateTag, result.message)
        }
    }

}
