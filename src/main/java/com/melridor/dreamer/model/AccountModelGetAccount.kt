/*
 * Fetches the account info from the server and, on the main thread, hands its data to the
 * callback.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAccount(model: AccountModel,callback:(Any?)->Unit){
    val result = RetrofitClient.apiService.getAccountInfo()
    withContext(Dispatchers.Main){
        if (result.code == 200)
        {
            callback(result.data)
        }
        else
        {
            // On failure the callback is never invoked, so the caller's only signal is this toast.
            ToastUtils.showToast(model, result.message)
        }
    }
}
