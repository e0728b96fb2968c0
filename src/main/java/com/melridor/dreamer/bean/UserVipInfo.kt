package com.melridor.dreamer.bean

/**
 * 开通过的会员
 */
data class UserVipInfo(
    var name: String = "",
    var startDate: String = "",
    var expireDate: String = "",
    var created_time: String = ""
)
