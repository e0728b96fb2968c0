/*
 * Groups a name with two integers, resId and flag, for one bill type.
 */
package com.melridor.dreamer.bean

data class BillType(
        var name: String,
        var resId: Int,
        var flag: Int
)
