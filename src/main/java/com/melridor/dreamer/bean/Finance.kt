/*
 * Holds one finance record; only id is nullable, and isExpense is an Int flag rather than Boolean.
 */
package com.melridor.dreamer.bean

import java.io.Serializable

/**
 * Serializable works because every field type here is itself serializable.
 */
data class Finance(var id: Int?,
                   var time: String,
                   var account: Double,
                   var bankName: String,
                   var bankId: Int,
                   var item: String,
                   var type: String,
                   var remark: String,
                   var date: String,
                   var isExpense: Int) : Serializable
