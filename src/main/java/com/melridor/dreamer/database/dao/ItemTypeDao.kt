/*
 * Room DAO for item_type rows. queryItemTypes builds the list shown on the bill entry screen from
 * the in-use types of one BillType.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.fragment.BillType

@Dao
abstract class ItemTypeDao {
    @Insert
    abstract fun insertItemType(itemType: ItemTypeEntity): Long

    @Update
    abstract fun updateItemTypes(itemTypes: List<ItemTypeEntity>): Int

    @Update
    abstract fun updateItemType(itemType: ItemTypeEntity): Int

    @Delete
    abstract fun deleteItemTypes(itemTypes: List<ItemTypeEntity>): Int

    /**
     * id breaks ties between equal sort values, so the order stays stable.
     */
    @Query("SELECT * FROM item_type ORDER BY sort, id")
    abstract fun getItemTypesSorted(): List<ItemTypeEntity>

    /**
     * 在用的（clazz -1）某一收支的类型，按 sort 排
     */
    @Query("SELECT * FROM item_type WHERE type = :type AND clazz = -1 ORDER BY sort, id")
    abstract fun getItemTypesByType(type: Int): MutableList<ItemTypeEntity?>

    /**
     * 全部类型，按分组（clazz）排，同组按 sort
     */
    @Query("SELECT * FROM item_type ORDER BY clazz, sort, id")
    abstract fun getAllItemTypes(): List<ItemTypeEntity>

    /**
     * 记账页的类型；wrap 时末尾加上“自定义”入口（flag -1）
     */
    open fun queryItemTypes(type: BillType, wrap: Boolean): List<ItemTypeEntity> {
        // The BillType ordinal is stored as type, so reordering that enum changes which rows
        // match.
        val itemTypes = getItemTypesByType(type.ordinal).filterNotNull().toMutableList()
        if (wrap) {
            // This entry is built in memory only and never inserted.
            itemTypes.add(ItemTypeEntity(-1, "自定义", 1))
        }
        return itemTypes
    }
}
