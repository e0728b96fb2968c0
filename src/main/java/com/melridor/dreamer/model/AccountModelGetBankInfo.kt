/*
 * Loads the bank info from the server and, on the main thread, publishes it, its bank list and
 * freshly built account tags to the model's LiveData. It also refills the model's icon list.
 */
package com.melridor.dreamer.model

import android.app.Application
import com.melridor.dreamer.bean.BankInfo
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getBankInfo(model: AccountModel)
{
    val result = RetrofitClient.apiService.getBankInfo()
    // The tags are built before the switch to the main thread, so they are computed even when the
    // request fails.
    val accountTags = model.buildAccountTags()
    withContext(Dispatchers.Main) {
        if (result.code == 200) {
            model.bankInfoLiveData.value = result.data as BankInfo?
            model.iconsLiveData.value = (result.data as BankInfo?)!!.banks
            model.accountTagsLiveData.value = accountTags
            // Clearing first means the list holds only the latest banks, with no duplicates from
            // earlier loads.
            model.typeOneIcons.clear()
            model.typeOneIcons.addAll((result.data as BankInfo?)!!.banks)
        } else {
            ToastUtils.showToast(model.getApplication<Application>(), result.message)
        }
    }
}
