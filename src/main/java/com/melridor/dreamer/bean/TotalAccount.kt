/*
 * Pairs income and expense totals as mutable doubles with value-based equality.
 */
package com.melridor.dreamer.bean

data class TotalAccount(
    var incomeAccount:Double,
    var expenseAccount:Double
)
