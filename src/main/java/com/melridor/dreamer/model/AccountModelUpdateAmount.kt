/*
 * Sends a new money value for one account to the server, then reports back on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountModel.updateMoney(
    id: Int,
    money: String,
    callback: (Boolean, Any?) -> Unit
) {
    val userId = BaseApplication.userId

    val updatePasswordApi = RetrofitClient.apiService
    val result = updatePasswordApi.updateAccountMoney(userId, id, money)
    withContext(Dispatchers.Main) {
        // The callback runs only on code 200, with the response data; on failure it is never
        // called.
        if (result.code == 200) {
            callback(true, result.data)
        }
        // The server message is shown whether or not the update succeeded
        ToastUtils.showToast(this@updateMoney, result.message)

    }
}
