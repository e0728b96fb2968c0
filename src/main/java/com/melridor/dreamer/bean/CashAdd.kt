package com.melridor.dreamer.bean

/**
 * 功能描述：对象
 */
data class CashAdd(
    var bank: Bank
)
