/*
 * Describes an account kind by its indicator, name and description, with type defaulting to 0.
 */
package com.melridor.dreamer.bean

data class AccountType(var indicator: Int, var name: String, var desc: String, var type: Int = 0)
