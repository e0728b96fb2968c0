package com.melridor.dreamer.bean

/**
 * 支付方式
 * @property name 方式名称
 * @property flag 标记
 */
data class PayType(
    var name: String,
    var flag: Int
)
