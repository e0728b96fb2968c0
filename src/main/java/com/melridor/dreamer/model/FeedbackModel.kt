/*
 * Loads one page of feedback entries of the given type from the remote API on the IO dispatcher
 * and hands the list to the caller on the main thread.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.Feedback
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackModel : ViewModel() {
    fun getFeedbackList(type:Int,page:Int,limit:Int,callback: (List<Feedback>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getFeedbacks(type,page,limit)
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    callback(response.data)
                } else {
                    // If the code is not 200, the server message is shown as a toast and the
                    // callback still gets an empty list instead of no call.
                    ToastUtils.showToast(this@FeedbackModel,response.message)
                    callback(mutableListOf())
                }
            }
        }
    }
}
