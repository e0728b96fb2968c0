/*
 * Loads three lists from the same API service, each in its own coroutine on viewModelScope, and
 * publishes the head of each list into a separate LiveData. A reply counts only when its code is
 * 200 and its list is non-empty; otherwise the LiveData is set to null, so observers must treat
 * null as nothing to show. The three loads share no state and can run in any order.
 */
package com.melridor.dreamer.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.bean.ReadingNote
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.launch

class FoundNewModel : ViewModel() {
    val budgetData = MutableLiveData<BudgetList?>()
    fun getBudget() {
        viewModelScope.launch {
            // Only index 0 is read.
            val result = RetrofitClient.apiService.getBudgetList()
            if (result.code==200&&result.data.isNotEmpty()){
                // Assigning value directly is allowed because viewModelScope runs on the main
                // dispatcher.
                budgetData.value = result.data[0]
            }else{
                budgetData.value=null
            }
        }
    }
    val readingNoteData= MutableLiveData<ReadingNote?>()
    fun getReadingNote(){
        viewModelScope.launch {
            val result=RetrofitClient.apiService.getReadingNotes()
            if (result.code==200&&result.data.isNotEmpty()){
                readingNoteData.value = result.data[0]
            }else{
                readingNoteData.value = null
            }
        }
    }
    val wishData=MutableLiveData<Wish?>()
    fun getPlan(){
        viewModelScope.launch {
            val result=RetrofitClient.apiService.getWishList()
            if(result.code==200&&result.data.isNotEmpty()){
                wishData.value=result.data[0]
            }else{
                wishData.value=null
            }
        }
    }
}
