/*
 * Holds registration state for the activity: fragmentTag drives which step is shown, phone and
 * password hold input, and resultData receives outcomes of both requests.
 */
package com.melridor.dreamer.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.utils.AESUtils

import io.reactivex.functions.Consumer

class RegisterViewModel : ViewModel() {
    val fragmentTag = MutableLiveData<String>()
    var phone = ""
    var password = ""
    val resultData = MutableLiveData<Result<Any>>()

    fun setFragmentTag(name: String) {
        fragmentTag.value = name
    }

    fun register(checkCode: String) {
        // Uses the password property as set at call time, encrypted the same way the login screen
        // encrypts it.
        val password1 = AESUtils.encrypt(password)
        RetrofitClient.request(
            RetrofitClient.apiService.register(
                phone,
                password1,
                checkCode
            ), Consumer {
                // Register successes are marked type 1 before posting, while sendCode posts
                // results unchanged.
                it.type = 1
                resultData.value = it
            }, { code, message -> resultData.value = Result(code, message ?: "", Any()) }
        )
    }

    fun sendCode() {
        val service = RetrofitClient.apiService
        RetrofitClient.request(service.getCheckCode(phone), Consumer {
            resultData.value = it
        }, { code, message -> resultData.value = Result(code, message ?: "", Any()) })
    }

}
