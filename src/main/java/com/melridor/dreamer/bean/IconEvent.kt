/*
 * Event object carrying one integer status, defaulting to 0.
 */
package com.melridor.dreamer.bean

data class IconEvent(var status: Int = 0)
