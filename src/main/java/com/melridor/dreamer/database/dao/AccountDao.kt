/*
 * Room DAO for local accounts and saved bills. insertAccount runs its three inserts inside one
 * transaction, so a failure in any of them rolls back the others.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BTime
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillWrapper

/**
 * 本地的账户与本地保存的账单（bill、address、bill_time 三张表）
 */
@Dao
abstract class AccountDao {
    @Query("SELECT * FROM account")
    abstract fun queryAccounts(): List<Account>

    @Query("SELECT * FROM account WHERE id = :id")
    abstract fun getAccount(id: Int): Account

    @Insert
    abstract fun insertAddress(address: Address): Long

    @Insert
    abstract fun insertTime(time: BTime): Long

    @Insert
    abstract fun insertBill(bill: Bill): Long

    /**
     * 保存一笔账单：地址、时间、账单各一行
     */
    @Transaction
    open fun insertAccount(address: Address, billWrapper: BillWrapper) {
        // The returned row ids are dropped, so this method does not link the three rows by their
        // generated keys.
        insertAddress(address)
        insertTime(billWrapper.time)
        insertBill(billWrapper.bill)
    }

    @Query("SELECT MAX(id) FROM bill")
    abstract fun getMaxId(): Int

    /**
     * Changes only the note column of one bill; an unknown id updates nothing.
     */
    @Query("UPDATE bill SET note = :note WHERE id = :billId")
    abstract fun updateNote(billId: Int, note: String)
}
