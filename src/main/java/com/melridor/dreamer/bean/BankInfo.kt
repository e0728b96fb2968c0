package com.melridor.dreamer.bean

/**
 * 银行信息：可选的银行图标
 */
data class BankInfo(
    var banks: MutableList<Icon> = arrayListOf()
)
