/*
 * Wraps the app's settings endpoints for screens that need them. Each method starts a coroutine in
 * viewModelScope on the IO dispatcher, makes a single RetrofitClient.apiService request, switches
 * to the Main dispatcher and reports the outcome to its callback as a success flag plus a payload.
 * The methods share no state and need no call order.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingModel : ViewModel() {

    //获取统计数据
    fun getDataCenter(callbackF: ( Boolean, message: Any?) -> Unit) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so the callback may
        // then never run.
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getDataCenter()
            // Switching to Main lets the callback update UI directly.
            withContext(Dispatchers.Main) {
                // Only code 200 counts as success; any other code, such as 401, passes
                // result.message with false.
                when (result.code) {
                    200 -> {
                        val data = result.data
                        callbackF(true, data)
                    }
                    else -> callbackF(false, result.message)
                }
            }

        }
    }

    //获取问题列表
    fun getQuestionList(callbackF: ( Boolean, message: Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getQuestionList()
            withContext(Dispatchers.Main) {
                when (result.code) {
                    200 -> {
                        val data = result.data
                        callbackF(true, data)
                    }
                    else -> callbackF(false, result.message)
                }
            }
        }
    }

    //获取启动图配置
    fun getSplashConfig(callbackF: ( Boolean, message: Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getSplashConfig()
            withContext(Dispatchers.Main) {
                // Unlike getDataCenter, a 200 response with null data is treated as a failure and
                // passes the message instead.
                if (result.code == 200 && result.data != null) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }


    //获取启动图配置（V2）
    fun getSplashConfigV2(callbackF: ( Boolean, message: Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same handling as getSplashConfig; only the endpoint differs.
            val result = RetrofitClient.apiService.getSplashVipConfig()
            withContext(Dispatchers.Main) {
                if (result.code == 200 && result.data != null) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }

    //修改推送通知状态
    fun updateNotification(deviceToken: String, isPush: Int, callback: ((Boolean, String?) -> Unit)?) {
        // The callback is nullable, so with null the request still runs but its outcome is
        // dropped.
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.updateNotification(deviceToken, isPush)
            withContext(Dispatchers.Main) {
                if (result.code==200)
                    // Success passes the message, not data, so the Boolean is the only way to tell
                    // the branches apart.
                    callback?.invoke(true,result.message)
                else
                    callback?.invoke(false,result.message)
            }
        }
    }

    //修改是否参与排行
    fun updateRankStatus(status: Int, callbackF: ( Boolean, message: Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // status is sent unchanged, with no range check here.
            val result = RetrofitClient.apiService.updateRank(status)
            withContext(Dispatchers.Main) {
                if (result.code==200)
                    callbackF(true, result.message)
                else
                    callbackF(false,result.message)
            }
        }
    }
}
