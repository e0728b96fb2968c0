/*
 * On the main thread, passes the account list from a successful API result to the callback, or
 * else shows the result message as a toast.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.AccountInfo
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showAccountResult(model: BillAddModel, result: Result<AccountInfo>, callback: (MutableList<Account>) -> Unit) {
    withContext(Dispatchers.Main) {
        // Only code 200 counts as success; for any other code the callback is never invoked.
        if (result.code == 200) {
            // The cast expects data to hold an AccountInfo whenever the code is 200.
            val accountInfo = result.data as AccountInfo
            callback(accountInfo.list)
        } else {
            ToastUtils.showToast(model, result.message)
        }
    }
}
