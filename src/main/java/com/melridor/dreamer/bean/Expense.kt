/*
 * Holds one expense record: a nullable account amount plus string fields.
 */
package com.melridor.dreamer.bean

data class Expense(
        var account: Double?,
        var time: String,
        var type: String,
        var remark: String)
