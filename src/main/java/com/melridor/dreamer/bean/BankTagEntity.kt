/*
 * Room entity for a named bank tag; id is generated on insert.
 */
package com.melridor.dreamer.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 银行卡标签，order 为列表中的顺序。Room 表 bank_tag
 */
@Entity(tableName = "bank_tag")
data class BankTagEntity(
    var name: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Stored as tag_order, since order is an SQL keyword.
     */
    @ColumnInfo(name = "tag_order")
    var order: Int = 0
}
