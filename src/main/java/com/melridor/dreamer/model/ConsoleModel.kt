/*
 * Fetches a daily bill, console info and user info from the remote API. Each request runs in
 * viewModelScope on the IO dispatcher, and the result goes to the caller's callback on the main
 * thread. The calls share no state, and a response code of 200 counts as success.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.ConsoleInfo
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsoleModel : ViewModel() {
    /**
     * The Boolean tells the caller how to read the second argument: true means it holds
     * response.data, and false means it holds response.message.
     */
    fun getBill(time: String, callback: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getDayBill(time)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(true, response.data)
                } else {
                    callback(false, response.message)
                }
            }
        }
    }

    /**
     * Unlike the other two methods, a response whose code is not 200 never reaches the callback,
     * so the caller is not told of a failure.
     */
    fun getConsoleInfo(time: String, callback: (ConsoleInfo) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getConsoleInfo(time)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(response.data)
                }
            }
        }
    }

    fun getUserInfo(id:Int,callback: (Boolean, Any?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getUserInfo(id)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(true, response.data)
                } else {
                    callback(false, response.message)
                }
            }
        }
    }
}
