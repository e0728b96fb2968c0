/*
 * Room row for table tag holding a tag text and its flag; Room generates the id.
 */
package com.melridor.dreamer.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 备注标签，flag 为所属收支类型的标记。Room 表 tag
 */
@Entity(tableName = "tag")
data class TagEntity(
    var tag: String,
    var flag: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
