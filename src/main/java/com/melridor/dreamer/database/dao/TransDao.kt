/*
 * Room DAO that overwrites the key, name, type and amount of one account row by id.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface TransDao {
    /**
     * 账户修改后，本地账户行随之更新
     */
    @Query("UPDATE account SET uKey = :uKey, name = :name, accountType = :accountType, amount = :amount WHERE id = :id")
    fun updateAccountMappings(id: Int, uKey: String, name: String, accountType: Int, amount: Double)
}
