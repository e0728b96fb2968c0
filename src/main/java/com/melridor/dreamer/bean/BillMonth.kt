package com.melridor.dreamer.bean

/**
 * 月账单：当月收支合计与当月的账单
 */
data class BillMonth(
    var expense: Double = 0.0,
    var income: Double = 0.0,
    var balance: Double = 0.0,
    var date: String = "",
    var expenses: List<BillWrapper> = arrayListOf()
)
