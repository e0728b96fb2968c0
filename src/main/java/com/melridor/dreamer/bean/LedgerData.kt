package com.melridor.dreamer.bean

/**
 * 账本；color 为 ARGB 整数的文字，sharedCode 为分享码
 */
data class LedgerData(
    var id: Int = 0,
    var name: String? = "",
    var desc: String = "",
    var iconStr: String = "",
    var color: String = "",
    var sharedCode: String = ""
)
