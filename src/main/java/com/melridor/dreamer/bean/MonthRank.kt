/*
 * Holds a named, ranked money entry with a note and type.
 */
package com.melridor.dreamer.bean

data class MonthRank(var name : String,var rank : Int, var note : String,var money : Double, var type : Int)
