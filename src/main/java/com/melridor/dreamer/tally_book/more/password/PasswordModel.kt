/*
 * Runs two network calls in viewModelScope. Each call makes its Retrofit request on the IO
 * dispatcher, then switches to Main before calling back or showing a toast. Pending jobs are
 * cancelled when the ViewModel is cleared.
 */
package com.melridor.dreamer.tally_book.more.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.Password
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.AESUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordModel : ViewModel() {

    fun getIcon(flag: Int, callback: (List<Icon>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getAccountIcons(flag)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(response.data)
                } else {
                    // On a non-200 code the callback is never invoked.
                    ToastUtils.showToast(this@PasswordModel, "加载失败...")
                }
            }
        }
    }

    fun savePassword(password: Password, callback: (Boolean) -> Unit) {
        // Set on the caller's object before the coroutine starts, on the calling thread.
        password.userId = BaseApplication.userId
        viewModelScope.launch(Dispatchers.IO) {
            // Replaces the plain value inside the caller's own Password object, so passing that
            // object in again would encrypt the already encrypted text.
            password.password = AESUtils.encrypt(password.password)
            val response = RetrofitClient.apiService.savePassword(password)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(true)
                } else {
                    callback(false)
                }
                // Shown for both outcomes, after the callback, with whatever message the server
                // returned.
                ToastUtils.showToast(this@PasswordModel, response.message)
            }
        }
    }

}
