/*
 * Fetches one year's map bills from the remote API on the IO dispatcher and reports the outcome
 * through a callback.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for map related data.
 */
class MapBillModel : ViewModel(){

    fun getMapBills(
        year: Int,
        callbackF: (Boolean, Any?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.getMapBills(year)
            // Hops back to Main so the callback can update UI; code 200 yields the data, any other
            // code yields the message.
            withContext(Dispatchers.Main){
                if (result.code == 200) {
                    callbackF(true, result.data)
                } else {
                    callbackF(false, result.message)
                }
            }
        }
    }

}
