/*
 * Room DAO that renames one account row and sets its accountType by id.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface BalanceDao {
    @Query("UPDATE account SET name = :name, accountType = :accountType WHERE id = :id")
    fun updateAccountMapping(id: Int, name: String, accountType: Int)
}
