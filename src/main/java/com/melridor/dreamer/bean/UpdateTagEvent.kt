/*
 * Carries an integer status that defaults to zero when none is given.
 */
package com.melridor.dreamer.bean

data class UpdateTagEvent(
    var status: Int = 0
)
