/*
 * Requests bill icons for a flag from the API, then on the main thread publishes them to the
 * model's LiveData and appends them to one cached list, or shows a toast on failure.
 */
package com.melridor.dreamer.model

import android.app.Application
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载账单图标
 */
suspend fun loadIcons(model: AccountModel, flag: Int) {
    val result = RetrofitClient.apiService.getAccountIcons(flag)
    withContext(Dispatchers.Main) {
        when (result.code) {
            200 -> {
                model.iconsLiveData.value = result.data
                // Any flag other than 1, such as 3, lands in typeThreeIcons; addAll appends, so a
                // second call adds the same icons again.
                if (flag == 1) {
                    model.typeOneIcons.addAll(result.data)
                } else {
                    model.typeThreeIcons.addAll(result.data)
                }
            }

            else -> ToastUtils.showToast(model.getApplication<Application>(), result.message)
        }
    }
}
