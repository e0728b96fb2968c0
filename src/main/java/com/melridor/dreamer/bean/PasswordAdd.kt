/*
 * Holds one optional account amount, which is 0.0 when omitted.
 */
package com.melridor.dreamer.bean

data class PasswordAdd (
    var account: Double? = 0.0,
)
