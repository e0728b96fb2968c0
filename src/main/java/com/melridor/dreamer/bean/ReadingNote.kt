package com.melridor.dreamer.bean

/**
 * 读书笔记
 */
data class ReadingNote(
    var id: Int = 0,
    var bookName: String = "",
    var chapter: String = "",
    var note: String = "",
    var time: String = "",
    var createdTime: String = ""
)
