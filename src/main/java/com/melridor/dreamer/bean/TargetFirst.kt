/*
 * Wraps a single Countdown in a mutable data class with generated equality.
 */
package com.melridor.dreamer.bean

data class TargetFirst(
    var countdown: Countdown
)
