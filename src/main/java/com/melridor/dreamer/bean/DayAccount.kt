/*
 * Pairs a Double account amount with a date kept as a String.
 */
package com.melridor.dreamer.bean

data class DayAccount(var account: Double, var date: String) {

}
