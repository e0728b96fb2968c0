/*
 * Runs budget requests against the shared API service and hands each result back to the caller
 * through a callback. Every method starts a coroutine in viewModelScope on the IO dispatcher,
 * waits for the response, then switches to the main thread before calling the callback or showing
 * a toast. Fetch methods pass the response data on success and null otherwise, while write methods
 * pass 1 or 0. Because viewModelScope is cancelled when the ViewModel is cleared, a pending
 * request never calls back after that.
 */
package com.melridor.dreamer.tally_book.budget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.BudgetInfo
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BudgetModel : ViewModel(){
    fun getBudgetList(onCallback: (List<BudgetList>?) -> Unit){
        viewModelScope.launch (Dispatchers.IO){
            val res = RetrofitClient.apiService.getBudgetList()
            withContext(Dispatchers.Main){
                // Only a response code of exactly 200 counts as success, so any other code, even
                // another 2xx, goes down the null path.
                if (res.code == 200){
                    onCallback.invoke(res.data)
                }else{
                    onCallback.invoke(null)
                }
            }
        }
    }
    fun getBudgetInfo(year: Int, month: Int, callback: (BudgetInfo?) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val res = RetrofitClient.apiService.getBudgetInfo(year, month)
            withContext(Dispatchers.Main){
                if (res.code == 200){
                    callback.invoke(res.data)
                }else{
                    callback.invoke(null)
                    // Only this fetch shows the server message, and only on failure, after the
                    // caller has already received null.
                    ToastUtils.showToast(this@BudgetModel, res.message)
                }
            }
        }
    }
    fun deleteBudgetItem(id: Int, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val res = RetrofitClient.apiService.deleteBudgetItem(id)
            withContext(Dispatchers.Main) {
                if (res.code == 200) {
                    // Callers get 1 for success and 0 for any other code instead of a Boolean.
                    callback.invoke(1)
                } else {
                    callback.invoke(0)
                }
                // The server message is shown whether the delete succeeded or failed.
                ToastUtils.showToast(this@BudgetModel, res.message)
            }
        }
    }
    fun deleteBudget (year: Int, month: Int, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val res = RetrofitClient.apiService.deleteBudget(year, month)
            withContext(Dispatchers.Main) {
                if (res.code == 200) {
                    callback.invoke(1)
                } else {
                    callback.invoke(0)
                }
                ToastUtils.showToast(this@BudgetModel, res.message)
            }
        }
    }
    fun updateTotalBudget(year: Int, month: Int, money: String, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            // The API takes money before year and month, which is the reverse of this method's
            // parameter order. Unlike the save method below, this update shows no toast.
            val res = RetrofitClient.apiService.updateBudgetTotal(money, year, month)
            withContext(Dispatchers.Main) {
                if (res.code == 200) {
                    callback.invoke(1)
                } else {
                    callback.invoke(0)
                }
            }
        }
    }
    fun saveTotalBudget(year: Int, month: Int, money: String, callback: (Int) -> Unit){
        viewModelScope.launch(Dispatchers.IO){
            val res = RetrofitClient.apiService.saveBudgetTotal(money, year, month)
            withContext(Dispatchers.Main) {
                if (res.code == 200) {
                    callback.invoke(1)
                } else {
                    callback.invoke(0)
                }
                ToastUtils.showToast(this@BudgetModel, res.message)
            }
        }
    }
    fun setItemBudget(year: Int, month: Int, money: String, name: String, flag: Int, onSuccess: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            // Name and flag are passed to the API unchanged.
            val res = RetrofitClient.apiService.saveBudget(money,name,flag,year, month)
            withContext(Dispatchers.Main){
                if (res.code == 200){
                    onSuccess.invoke()
                }
                // A failure never calls onSuccess, so the caller learns of it only through this
                // toast.
                ToastUtils.showToast(this@BudgetModel, res.message)
            }
        }
    }
}
