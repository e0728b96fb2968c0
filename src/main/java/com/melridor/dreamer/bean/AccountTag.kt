/*
 * Holds an account tag's id, name and type, plus an isSelected flag that starts false.
 */
package com.melridor.dreamer.bean

data class AccountTag(
    var id: Int, var name: String, var type: Int, var isSelected: Boolean = false
)
