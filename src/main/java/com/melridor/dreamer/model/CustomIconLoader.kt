/*
 * Fetches custom icons from the API, then switches to the main thread to hand the callback either
 * the data or the server's message.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载自定义图标
 * @param callback (succeed, data)
 * succeed 是否成功
 * data 成功返回自定义图标列表，否则返回错误信息
 */
suspend fun loadCustomIcons(callback: (Boolean, data: Any?) -> Unit) {
    val result = RetrofitClient.apiService.getAccountCustomIcons()
    withContext(Dispatchers.Main) {
        // Only code 200 counts as success; any other code sends false with the message.
        if (result.code == 200) {
            callback(true, result.data)
        } else {
            callback(false, result.message)
        }
    }
}
