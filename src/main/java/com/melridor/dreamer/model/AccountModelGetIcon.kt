/*
 * Fetches the account icons for the given flag and passes the returned data to an optional
 * callback on the main thread. On failure it shows the server's message as a toast.
 */
package com.melridor.dreamer.model

import android.app.Application
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getIcon(model: AccountModel,flag:Int,callback:((Any?)->Unit)?){
    val result = RetrofitClient.apiService.getAccountIcons(flag)
    withContext(Dispatchers.Main){
        if (result.code == 200)
        {
            // With a null callback the fetched data is simply dropped.
            callback?.invoke(result.data)
        }
        else
        {
            ToastUtils.showToast(model.getApplication<Application>(), result.message)
        }
    }
}
