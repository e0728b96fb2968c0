/*
 * Event object with one integer status, defaulting to 0.
 */
package com.melridor.dreamer.bean

data class LoginEvent(var status: Int = 0)
