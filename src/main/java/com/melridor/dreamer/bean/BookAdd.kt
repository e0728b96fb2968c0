/*
 * Holds one nullable account amount that defaults to zero.
 */
package com.melridor.dreamer.bean

data class BookAdd(var account: Double? = 0.00)
