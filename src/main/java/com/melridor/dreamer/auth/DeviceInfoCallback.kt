/*
 * Logs the message of each device-info upload result; one shared instance serves as that request's
 * callback.
 */
package com.melridor.dreamer.auth

import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.ToastUtils

import io.reactivex.functions.Consumer

class DeviceInfoCallback<T> : Consumer<Result<T>> {
    override fun accept(t: Result<T>) {
        ToastUtils.logInfo(t.message)
    }

    companion object {
        val instance = DeviceInfoCallback<Any>()
    }
}
