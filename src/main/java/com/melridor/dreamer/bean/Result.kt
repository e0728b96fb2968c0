/*
 * Generic wrapper carrying an integer code, a message, a typed payload and a `type` defaulting to
 * 0.
 */
package com.melridor.dreamer.bean

data class Result<T>(var code: Int, var message: String, var data: T, var type: Int = 0)
