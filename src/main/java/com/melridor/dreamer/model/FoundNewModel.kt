package com.melridor.dreamer.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.bean.ReadingNote
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.util.ApiClient
import kotlinx.coroutines.launch

/**
 * Each LiveData holds the first item of its fetch, or null when the call fails or returns nothing,
 * so observers get a value either way.
 */
class FoundNewModel : ViewModel() {
    val budgetData = MutableLiveData<BudgetList?>()
    fun getBudget() {
        viewModelScope.launch {
            // Arguments 0,1 ask for a single budget; only index 0 is read.
            val result = ApiClient.getApiService().getBudgets(0,1)
            if (result.code==200&&result.data.isNotEmpty()){
                // Runs on viewModelScope's main dispatcher, so setting value directly is allowed
                // here.
                budgetData.value = result.data[0]
            }else{
                budgetData.value=null
            }
        }
    }
    /**
     * The notes fetch passes no limit, yet only the first note is kept.
     */
    val readingNoteData= MutableLiveData<ReadingNote?>()
    fun getReadingNote(){
        viewModelScope.launch {
            val result=ApiClient.getApiService().getReadingNotes()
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
            val result=ApiClient.getApiService().getWishes(0,1)
            if(result.code==200&&result.data.isNotEmpty()){
                wishData.value=result.data[0]
            }else{
                wishData.value=null
            }
        }
    }
}
