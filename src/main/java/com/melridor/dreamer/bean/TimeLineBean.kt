/*
 * Ordinary class, so no generated equals; id and userId are nullable, text fields default empty.
 */
package com.melridor.dreamer.bean

class TimeLineBean(
    var date:String = "",
    var title: String = "",
    var content: String = "",
    var id: Int?,
    var userId: Int?
)
