/*
 * Room entity for an income or expense type; the secondary constructors set sort to 0, and the
 * three-argument one also sets clazz to 0.
 */
package com.melridor.dreamer.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 收支类型。flag 定图标，type 0-支出 1-收入（2 为已删除），sort 为列表中的顺序，
 * clazz 为分组：-1 是在用的（推荐）类型，其余是可添加的各组。Room 表 item_type
 */
@Entity(tableName = "item_type")
data class ItemTypeEntity(
    var flag: Int,
    var name: String,
    var type: Int,
    var sort: Int,
    var clazz: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var isSelected: Boolean = false

    @Ignore
    constructor(flag: Int, name: String, type: Int, clazz: Int) : this(flag, name, type, 0, clazz)

    @Ignore
    constructor(flag: Int, name: String, type: Int) : this(flag, name, type, 0, 0)
}
