/*
 * Holds three string fields that each default to empty, so any can be omitted.
 */
package com.melridor.dreamer.bean

data class Extra(
        val action: String = "",
        val content: String = "",
        val data:String = ""
)
