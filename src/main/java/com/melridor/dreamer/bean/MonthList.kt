/*
 * Holds a money total for one year and month pair.
 */
package com.melridor.dreamer.bean

data class MonthList(var year : Int, var month : Int,var money : Double)
