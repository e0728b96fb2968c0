/*
 * Bundles zero-defaulted totals and expense with a mutable list of budgets.
 */
package com.melridor.dreamer.bean

data class BudgetInfo(
    var total: Double = 0.00,
    var expense: Double = 0.00,
    var itemTotals: Double = 0.00,
    var budgets: MutableList<Budget>
)
