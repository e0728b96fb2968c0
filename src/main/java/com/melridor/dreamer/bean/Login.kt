package com.melridor.dreamer.bean

/**
 * 登录失效事件；type 为 1 时提示登录已失效
 */
data class Login(var type: Int = 0)
