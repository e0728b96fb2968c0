/*
 * Reads notes of one type for the current username from the local database and returns them on the
 * main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchNotes(type: Int, callback: (List<NoteEntity>) -> Unit) {
    val db = BaseApplication.database
    val noteDao = db.noteDao()
    // Throws if no user or username is set.
    val phone: String = BaseApplication.user!!.username!!
    val notes: List<NoteEntity> = noteDao.getNotesByPhoneAndType(phone, type)
    // Hand the result back on the main thread
    withContext(Dispatchers.Main) {
        callback(notes)
    }
}
