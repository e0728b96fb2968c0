package com.melridor.dreamer.utils.net

import java.io.IOException

/**
 * 网络请求失败：code 1000 为连不上，2000 为服务器回了非 2xx；uri 为请求的路径
 */
class ApiException(val code: Int, override val message: String, val uri: String) : IOException(message)
