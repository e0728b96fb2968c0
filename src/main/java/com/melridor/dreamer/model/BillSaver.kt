package com.melridor.dreamer.model

import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun saveBill(model: BillAddModel, tallyBook: BillWrapper, bill: Bill, callback: (Int, String) -> Unit) {
    // coroutineScope makes saveBill return only after the request and callback finish; a request
    // exception propagates to the caller.
    coroutineScope {
        // The request runs on the IO dispatcher, the callback on the main thread
        launch(Dispatchers.IO) {
            val result: Result<String> = RetrofitClient.apiService.saveBill(tallyBook)
            withContext(Dispatchers.Main) {
                // The first argument is 1 on success and 0 on failure; the message describes the
                // outcome.
                if (result.code == 200) {
                    if (bill.note.isNotEmpty()) {
                        // A non-empty note is recorded for the bill's flag only after a successful
                        // save, on IO as Room requires.
                        withContext(Dispatchers.IO) { model.setNote(bill.flag, bill.note) }
                    }
                    callback(1, "保存成功")
                } else {
                    callback(0, result.message)
                }
            }
        }
    }
}
