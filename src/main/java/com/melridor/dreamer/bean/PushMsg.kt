/*
 * Holds a push message's body, display type, extra data and id.
 */
package com.melridor.dreamer.bean

data class PushMsg(
    val body: Body,
    val display_type: String,
    val extra: Extra,
    val msg_id: String
)
