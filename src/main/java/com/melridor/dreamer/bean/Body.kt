/*
 * Carries eight non-null string fields of a message body, including title, text and ticker.
 */
package com.melridor.dreamer.bean

data class Body (
        val after_open: String,
        val custom: String,
        val play_lights: String,
        val play_sound: String,
        val play_vibrate: String,
        val text: String,
        val ticker: String,
        val title: String
)
