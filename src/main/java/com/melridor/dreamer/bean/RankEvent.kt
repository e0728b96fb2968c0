/*
 * Event holding a single integer status, defaulting to zero.
 */
package com.melridor.dreamer.bean

data class RankEvent(var status: Int = 0)
