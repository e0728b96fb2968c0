/*
 * Selects which of the hint and value lines a general row displays.
 */
package com.melridor.dreamer.adapter

enum class GeneralStyle {
    STYLE_NORMAL,
    STYLE_HAVE_HINT,
    STYLE_HAVE_VALUE,
    STYLE_HAVE_HINT_AND_VALUE
}
