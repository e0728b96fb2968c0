/*
 * Wraps six server requests for the main screen, each one following the same path. A call launches
 * a coroutine in the ViewModel's scope on the IO dispatcher, runs one request through the shared
 * RetrofitClient service, and then switches to the main thread. There it reports the outcome
 * through the caller's callback: true with the response data, or false with the server message.
 * The score and balance LiveData fields are not read or written by any method here.
 */
package com.melridor.dreamer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainModel: ViewModel() {
    val score = MutableLiveData<Double>()
    val balance = MutableLiveData<Double>()
    // 获取用户个人信息
    fun getUserInfo(userId:Int, callbackF: (Boolean, Any?) -> Unit) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a request still
        // in flight at that point never reaches the callback.
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getUserInfo(userId)
            // The callback runs on the main thread, so callers may update views or call setValue
            // on LiveData directly inside it.
            withContext(Dispatchers.Main) {
                // Only code 200 counts as success; every other code sends the message, which may
                // be null, with false.
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    // 获取其他用户个人信息
    fun getOtherUserInfo(userId: Int, callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getOtherUserInfo(userId)
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    // 阅读消息
    fun readMsg(callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes no arguments; success and failure are reported the same way as the other
            // requests.
            val result = RetrofitClient.apiService.readSettingMsg()
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    // 获取每日排行榜，limit代表前N个排名
    fun getDayRank(limit: Int, callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // limit goes to the server unchanged, so a limit of 10 asks for the top 10 entries of
            // the daily ranking.
            val result = RetrofitClient.apiService.getDayRank(limit)
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    // 获取总排行榜
    fun getTotalRank(callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike getDayRank, this sends no limit, so the server decides how many entries to
            // return.
            val result = RetrofitClient.apiService.getTotalRank()
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
    // 获取配置
    fun getConfig(callbackF: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getConfig()
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }
}
