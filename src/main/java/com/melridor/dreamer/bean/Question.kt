package com.melridor.dreamer.bean

/**
 * 使用说明中的一个问题
 */
data class Question(
    var title: String = "",
    var url: String = ""
)
