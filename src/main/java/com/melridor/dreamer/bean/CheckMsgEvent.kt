/*
 * Event object carrying a single integer status, which defaults to 0.
 */
package com.melridor.dreamer.bean

data class CheckMsgEvent(var status: Int = 0)
