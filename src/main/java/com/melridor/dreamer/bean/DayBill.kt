/*
 * Holds income and expense totals, which start at zero, a date string and a Finance list that may
 * be null.
 */
package com.melridor.dreamer.bean

data class DayBill(var income: Double = 0.0, var expense: Double = 0.0, var date: String = "", var list: MutableList<Finance>? = arrayListOf()) {

}
