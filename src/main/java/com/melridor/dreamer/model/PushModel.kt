/*
 * Requests paged push messages and marks messages read through the remote API, both on the IO
 * dispatcher in the ViewModel's scope. Only the list request reports back, on the main thread,
 * with the data on code 200 or the message otherwise.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for push-related data.
 */
class PushModel : ViewModel() {
    /**
     * 获取推送消息列表
     */
    fun getMsg(
        page: Int,
        limit: Int,
        callbackF: (Boolean, Any?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getUserPushMsgs(page, limit)
            withContext(Dispatchers.Main){
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    /**
     * 标记消息已读
     */
    fun readMsg(msgId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The response is ignored, so callers get no signal whether marking succeeded.
            RetrofitClient.apiService.readPushMsg(msgId)
        }
    }
}
