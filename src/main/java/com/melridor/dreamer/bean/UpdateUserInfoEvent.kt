/*
 * Event carrying one integer status value, which defaults to zero.
 */
package com.melridor.dreamer.bean

data class UpdateUserInfoEvent(var status: Int = 0)
