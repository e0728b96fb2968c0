/*
 * Holds one money amount for a given year, month and type.
 */
package com.melridor.dreamer.bean

data class MonthTrend(
    var year: Int,
    var month: Int,
    var type: Int,
    var money: Double
)
