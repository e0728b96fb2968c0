/*
 * Room DAO for the note table, read whole, by owning account, by id, or by phone plus type.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.melridor.dreamer.bean.NoteEntity

@Dao
interface NoteDao {
    @Insert
    fun insertNote(note: NoteEntity): Long

    /**
     * Shares its name with the account query; Kotlin picks the right one by argument count.
     */
    @Query("SELECT * FROM note")
    fun queryNotes(): MutableList<NoteEntity>

    /**
     * 某一账户的便签
     */
    @Query("SELECT * FROM note WHERE noteAccountId = :accountId")
    fun queryNotes(accountId: Int): List<NoteEntity>

    @Query("SELECT * FROM note WHERE id = :id")
    fun getNote(id: Int): NoteEntity

    @Query("SELECT * FROM note WHERE phone = :phone AND type = :type")
    fun getNotesByPhoneAndType(phone: String, type: Int): List<NoteEntity>

    /**
     * Returns the number of rows removed, matched by primary key.
     */
    @Delete
    fun deleteNotes(notes: List<NoteEntity>): Int
}
