/*
 * Sends new ledger entries to the backend and loads the ledger list into LiveData. Each request
 * runs in viewModelScope on the IO dispatcher, then switches to Main to show a toast or publish
 * data. Adding an entry does not reload the list, so callers need getLegerData to see it.
 */
package com.melridor.dreamer.activity.ledger

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.LedgerData
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LedgerModel : ViewModel() {

    private var ledgerList = MutableLiveData<List<LedgerData>>()

    fun addLedger(ledger: LedgerData) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = RetrofitClient.apiService.addLedger(ledger)
            withContext(Dispatchers.Main) {
                // Only code 200 counts as success; any other code shows the failure toast.
                if (result.code == 200) {
                    ToastUtils.showToast(BaseApplication.instance, "添加成功")
                } else {
                    ToastUtils.showToast(BaseApplication.instance, "添加异常")
                }
            }
        }
    }

    /**
     * The list starts empty rather than null, so observers never receive null; setting value here
     * requires the main thread.
     */
    fun getLedgers(): MutableLiveData<List<LedgerData>> {
        if (ledgerList.value == null) {
            ledgerList.value = ArrayList()
        }
        return ledgerList
    }

    fun getLegerData() {
        viewModelScope.launch {
            viewModelScope.launch(Dispatchers.IO) {
                val result = RetrofitClient.apiService.queryLedgers()
                withContext(Dispatchers.Main) {
                    if (result.code == 200) {
                        // Setting value directly must happen on Main, hence the withContext
                        // switch.
                        getLedgers().value = result.data.toMutableList()
                    } else {
                        ToastUtils.showToast(BaseApplication.instance, "查询异常")
                    }
                }
            }

        }
    }
}
