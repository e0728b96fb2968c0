/*
 * Carries one name string; mutable, with generated equals, hashCode and copy.
 */
package com.melridor.dreamer.bean

data class UpdateNickname(
    var name: String
)
