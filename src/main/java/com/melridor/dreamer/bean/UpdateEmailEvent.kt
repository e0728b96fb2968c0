/*
 * Carries one email string; data class equality compares only that string.
 */
package com.melridor.dreamer.bean

data class UpdateEmailEvent(
    var email: String
)
