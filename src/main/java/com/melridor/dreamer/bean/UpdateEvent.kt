/*
 * Event holding one integer type field, which defaults to zero.
 */
package com.melridor.dreamer.bean

data class UpdateEvent(var type: Int = 0)
