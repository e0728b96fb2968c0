/*
 * Turns an import response into a callback with a success flag and message.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.Result

fun reportBillImport(result: Result<String>, callback: (Boolean, String) -> Unit) {
    if (result.code == 200) {
        callback(true, "导入成功")
    } else {
        callback(false, result.message)
    }
}
