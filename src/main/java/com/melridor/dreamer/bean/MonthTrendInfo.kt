/*
 * Groups MonthTrend entries into separate mutable lists for expenses and incomes.
 */
package com.melridor.dreamer.bean

data class MonthTrendInfo(
    var expenses: MutableList<MonthTrend>,
    var incomes: MutableList<MonthTrend>
)
