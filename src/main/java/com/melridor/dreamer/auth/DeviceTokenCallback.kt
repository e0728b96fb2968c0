/*
 * Logs each device-token upload result message with a fixed prefix; the shared instance is passed
 * as the callback for that request.
 */
package com.melridor.dreamer.auth

import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.ToastUtils

import io.reactivex.functions.Consumer

class DeviceTokenCallback<T> : Consumer<Result<T>> {
    override fun accept(t: Result<T>) {
        ToastUtils.logInfo("上传DeviceToken:" + t.message)
    }

    companion object {
        val instance = DeviceTokenCallback<Any>()
    }
}
