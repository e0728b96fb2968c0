/*
 * Runs reading note requests for the Flutter bridge. Each method returns at once when a required
 * argument is null. Otherwise it launches a coroutine in viewModelScope that calls
 * RetrofitClient.apiService, turns the response into JSON with the shared Gson and passes that
 * string to the callback. Because the work lives in viewModelScope, requests still running are
 * cancelled when the ViewModel is cleared, and their callbacks never run.
 */
package com.melridor.dreamer.flutter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.launch

class FlutterNetModel: ViewModel() {

    fun saveReadingNote(data: String?, callback: (String) -> Unit) {
        data ?: return
        // viewModelScope dispatches on the main thread, so the callback runs there after the
        // suspending call returns.
        viewModelScope.launch {
            val response = RetrofitClient.apiService.saveReadingNote(data)
            val json = GsonProvider.getGson().toJson(response)
            callback(json)
        }
    }

    /**
     * All four arguments must be non-null; if any is null the method returns without calling the
     * callback, so the caller hears nothing back.
     */
    fun getReadingNotes(bookName: String?, sort: String?, page: Int?, limit: Int?, callback: (String) -> Unit) {
        bookName ?: return
        page ?: return
        limit ?: return
        sort ?: return
        viewModelScope.launch {
            // The callback gets the response as a JSON string; a failing call throws inside
            // the coroutine and the callback is not invoked.
            val response = RetrofitClient.apiService.getReadingNotes(bookName, sort, page, limit)
            val json = GsonProvider.getGson().toJson(response)
            callback(json)
        }
    }

    fun deleteReadingNote(id: Int?, callback: (String) -> Unit) {
        id ?: return
        viewModelScope.launch {
            val response = RetrofitClient.apiService.deleteReadingNote(id)
            val json = GsonProvider.getGson().toJson(response)
            callback(json)
        }
    }

    fun updateReadingNote(data: String?, callback: (String) -> Unit) {
        data ?: return
        viewModelScope.launch {
            val response = RetrofitClient.apiService.updateReadingNote(data)
            val json = GsonProvider.getGson().toJson(response)
            callback(json)
        }
    }

}
