package com.melridor.dreamer.bean

/**
 * 银行卡（信用卡）
 */
data class Bank(
    var id: Int = 0,
    var userId: Int = 0,
    var name: String = "",
    var amount: String = "",//额度
    var debt: String = "",//欠款
    var billDate: String = "",//账单日
    var returnDate: String = "",//还款日
    var remark: String = "",
    var number: String = ""//卡号
)
