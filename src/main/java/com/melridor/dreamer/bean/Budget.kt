package com.melridor.dreamer.bean

/**
 * flag marks whether the budget is in effect; year and month place it in one period.
 */
data class Budget(
    var id: Int,//id
    var name: String,//名字
    var money: Double,//预算
    var pay: Double,//当前消费
    var flag: Int,//是否生效
    var year: Int,//年
    var month: Int,//月
    var resId: Int//资源id
)
