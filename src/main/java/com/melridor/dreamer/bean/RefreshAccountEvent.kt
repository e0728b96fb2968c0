/*
 * Carries one integer status, which is 0 when not given.
 */
package com.melridor.dreamer.bean

data class RefreshAccountEvent(
    var status: Int = 0
)
