/*
 * Event holding one integer status field, which defaults to zero.
 */
package com.melridor.dreamer.bean

data class ServerEvent(var status: Int = 0)
