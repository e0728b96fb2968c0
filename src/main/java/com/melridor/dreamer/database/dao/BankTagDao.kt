/*
 * Room DAO for bank_tag rows, read in tag_order with id breaking ties.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.melridor.dreamer.bean.BankTagEntity

@Dao
interface BankTagDao {
    @Query("SELECT * FROM bank_tag ORDER BY tag_order, id")
    fun getAllBankTags(): List<BankTagEntity>?

    @Insert
    fun insertBankTags(tags: List<BankTagEntity>)

    @Insert
    fun insertBankTag(tag: BankTagEntity): Long

    @Delete
    fun deleteBankTag(tag: BankTagEntity)

    /**
     * Each entity is matched by its primary key; entities with no matching row change nothing.
     */
    @Update
    fun updateBankTags(tags: List<BankTagEntity>)
}
