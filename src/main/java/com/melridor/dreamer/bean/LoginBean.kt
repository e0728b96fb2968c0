package com.melridor.dreamer.bean

/**
 * 登录结果
 */
data class LoginBean(
    var token: String? = null,
    var user: User? = null
)
