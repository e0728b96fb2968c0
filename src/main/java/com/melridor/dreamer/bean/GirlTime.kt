/*
 * Holds a year, month and day as integers; id defaults to 0.
 */
package com.melridor.dreamer.bean

data class GirlTime(var id: Int = 0,
                    var year: Int,
                    var month: Int,
                    var day: Int)
