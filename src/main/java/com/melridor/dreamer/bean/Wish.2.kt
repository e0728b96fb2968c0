package com.melridor.dreamer.bean

/**
 * Any status other than 1, 2, -1 or -2, including 0, falls through to the default label.
 */
fun getWishStatusString(status: Int): String {
    return when (status) {
        1 -> "进行中计划"
        2 -> "未开始的计划"
        -1 -> "已完成的计划"
        -2 -> "已过期的计划"
        else -> "待计算的计划"
    }
}
