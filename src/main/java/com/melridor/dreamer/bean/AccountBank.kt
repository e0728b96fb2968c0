/*
 * Holds a bank entry's id, display name, icon and numeric type.
 */
package com.melridor.dreamer.bean

data class AccountBank(
    var id: Int, var name: String, var icon: String, var type: Int
)
