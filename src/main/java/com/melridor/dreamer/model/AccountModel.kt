package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each call starts its request in GlobalScope, so the work is not cancelled when this ViewModel is
 * cleared, and callbacks may still run after the screen is gone.
 */
class AccountModel :ViewModel() {

    fun saveAccount(account:Account,callback:(Boolean,String)->Unit) {
        GlobalScope.launch {
            val result = RetrofitClient.apiService.saveAccount(account)
            // The callback is switched to the main thread so callers can update views directly.
            withContext(Dispatchers.Main){
                callback(result.code==200,result.message)
            }
        }
    }

    fun updateAccount(account: Account,callback: (Boolean)->Unit) {
        GlobalScope.launch {
            val result = RetrofitClient.apiService.updateAccount(account)
            withContext(Dispatchers.Main){
                // On a non-200 code the callback is never invoked, so callers only hear about
                // success; the toast shows the server message either way.
                if (result.code == 200)callback(true)
                ToastUtils.showToast(this@AccountModel,result.message)
            }
        }
    }

    fun updateAmount(id: Int, amount: String, callback: (Boolean,Any?) -> Unit) {
        GlobalScope.launch {
            val result = RetrofitClient.apiService.updateAccountAmount(BaseApplication.userId,id,amount)
            withContext(Dispatchers.Main){
                if (result.code == 200) callback(true,result.data)
                ToastUtils.showToast(this@AccountModel,result.message)
            }
        }
    }

    fun updateDefault(id: Int, default: Int, callback: (Boolean) -> Unit) {
        GlobalScope.launch {
            val result = RetrofitClient.apiService.updateAccountDefault(id, BaseApplication.userId, default)
            withContext(Dispatchers.Main){
                // Unlike the other updates, the message is toasted only on failure.
                if (result.code == 200) callback(true) else {
                    ToastUtils.showToast(this@AccountModel,result.message)
                }
            }
        }
    }
}
