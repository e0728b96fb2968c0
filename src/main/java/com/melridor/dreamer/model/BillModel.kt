/*
 * Loads bill data from the remote API inside viewModelScope and hands each reply to a
 * caller-supplied callback on the main thread. Each method follows the same path: await the API
 * call, treat code 200 as success, then invoke the callback with a success flag, the payload and
 * the server message. getYearBill also fills in each item's percent before delivering the result.
 * Because the work runs in viewModelScope, a pending call is cancelled when the ViewModel is
 * cleared, and its callback then never fires.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.BillMonth
import com.melridor.dreamer.bean.YearBill
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillModel : ViewModel() {
    fun getMonthBillList(year: Int, callback: (Boolean, List<BillMonth>?, String?) -> Unit) {
        viewModelScope.launch {
            // launch has no dispatcher, so the request starts on viewModelScope's default main
            // dispatcher.
            val result = RetrofitClient.apiService.getMonthBillList(year)
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callback.invoke(
                        true,
                        result.data,
                        result.message
                    )
                } else {
                    // On failure the payload is always null, but the server message is still
                    // passed so the caller can show it.
                    callback.invoke(false, null, result.message)
                }
            }
        }

    }

    fun getYear(callback: (Boolean, List<String>?, String?) -> Unit) {
        viewModelScope.launch {
            val result = RetrofitClient.apiService.getBillYears()
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callback.invoke(
                        true,
                        result.data,
                        result.message
                    )
                } else {
                    callback.invoke(false, null, result.message)
                }
            }
        }
    }

    fun getYearBill(year: String, callback: (Boolean, YearBill?, String?) -> Unit) {
        viewModelScope.launch {
            val result = RetrofitClient.apiService.getYearBill(year)
            if (result.code == 200) {
                // Each item's percent is its money as a share of the year's total; with floating
                // values, money 30 of expense 120 gives 25.
                val expense = result.data!!.expense
                val income = result.data!!.income
                // A null item list is skipped, not treated as an error.
                result.data!!.incomeItems?.let {
                    for (itemType in it) {
                        itemType.percent = itemType.money / income * 100
                    }
                }
                result.data!!.expenseItems?.let {
                    for (itemType in it) {
                        itemType.percent = itemType.money / expense * 100
                    }
                }
            }
            // The callback runs only after the percentages are written, so receivers see them
            // filled in.
            withContext(Dispatchers.Main) {
                if (result.code == 200) {
                    callback.invoke(
                        true,
                        result.data,
                        result.message
                    )
                } else {
                    callback.invoke(false, null, result.message)
                }
            }
        }
    }
}
