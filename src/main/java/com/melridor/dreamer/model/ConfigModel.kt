/*
 * Asks the server for the splash configuration of a given type and turns the reply into a single
 * show or don't-show flag for the caller.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigModel : ViewModel() {

    fun getAdConfig(type: Int, callbackF: (Boolean) -> Unit) {
        // The request runs on the IO dispatcher, and only the callback is switched back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getSplashConfig(type)
            withContext(Dispatchers.Main) {
                // Only code 200 with show_ad equal to 2 yields true; any other value gives false.
                if (result.code == 200 && result.data.show_ad == 2) {
                    callbackF(true)
                } else callbackF(false)
            }
        }
    }
}
