/*
 * Asks the server to delete the custom icon with this id, then reports the outcome to the callback
 * on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteCustomIcon(id:Int,callback:(Boolean,String?)->Unit)
{
    val result = RetrofitClient.apiService.deleteCustomIcon(id)
    withContext(Dispatchers.Main){
        if (result.code == 200)
        {
            callback(true,"删除成功")
        }
        else
        {
            // Any code other than 200 counts as failure, and the server's message is passed
            // through.
            callback(false,result.message)
        }
    }
}
