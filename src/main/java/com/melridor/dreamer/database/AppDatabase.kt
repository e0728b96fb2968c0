/*
 * Room database declaring eight entity tables, with a getter for each of its seven DAOs; Room
 * generates the implementations. Changing any entity needs a higher version, because Room checks
 * the stored schema against the declared one when it opens the database. With exportSchema false,
 * no schema file is written to compare versions by hand.
 */
package com.melridor.dreamer.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BTime
import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.database.dao.AccountDao
import com.melridor.dreamer.database.dao.BalanceDao
import com.melridor.dreamer.database.dao.BankTagDao
import com.melridor.dreamer.database.dao.ItemTypeDao
import com.melridor.dreamer.database.dao.NoteDao
import com.melridor.dreamer.database.dao.TagDao
import com.melridor.dreamer.database.dao.TransDao

/**
 * 本地库 tallybook.db：收支类型、备注标签、便签、账户、银行卡标签与本地保存的账单
 */
@Database(
    entities = [ItemTypeEntity::class, TagEntity::class, NoteEntity::class, BankTagEntity::class,
        Account::class, Bill::class, Address::class, BTime::class],
    version = 1,
    exportSchema = false
)
/**
 * Several DAOs touch the account table: AccountDao reads it, while BalanceDao and TransDao update
 * it.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemTypeDao(): ItemTypeDao
    abstract fun tagDao(): TagDao
    abstract fun noteDao(): NoteDao
    abstract fun accountDao(): AccountDao
    abstract fun bankTagDao(): BankTagDao
    abstract fun transDao(): TransDao
    abstract fun balanceDao(): BalanceDao
}
