/*
 * Holds one countdown record: a target, three time strings, Int counters defaulting to zero, an
 * owner id and an optional upload Date.
 */
package com.melridor.dreamer.bean

import java.util.Date

data class Countdown(
  var id: Int,
  var target: String, var createdTime: String,
  var beginTime: String, var endTime: String,
  var order: Int = 0, var success: Int = 0,
  var show: Int = 0,
  var userId: Int = 0,
  var uploadTime: Date? = null
) {
}
