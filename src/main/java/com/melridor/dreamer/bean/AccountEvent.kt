/*
 * Carries one mutable integer code, zero by default, compared by value.
 */
package com.melridor.dreamer.bean

data class AccountEvent(var code:Int = 0)
