package com.melridor.dreamer.fragment

/**
 * 0-支出 1-收入
 */
enum class BillType {
    /**
     * Code sends these ordinals, so reordering the constants changes the values passed around.
     */
    EXPENSE, INCOME
}
