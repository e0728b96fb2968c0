/*
 * Carries one introduce string; two instances are equal when strings match.
 */
package com.melridor.dreamer.bean

data class UpdateIntroduce(
    var introduce: String
)
