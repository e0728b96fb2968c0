/*
 * Adds a note for the current user and type unless the same text is already stored.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.util.BaseApplication

suspend fun BillAddModel.setNote(type: Int, note: String) {
    // 查询备注，不存在，则插入；存在，啥都不做
    val dao = BaseApplication.database.noteDao()
    // Both user and username are force-unwrapped, so a missing user throws NullPointerException.
    val notes = dao.getNotesByPhoneAndType(BaseApplication.user!!.username!!, type)
    var exist = false
    notes.forEach {
        // The comparison is exact, so text differing only in case or spaces is inserted again.
        if (it.note == note) {
            exist = true
        }
    }
    if (!exist) {
        BaseApplication.database.noteDao().insertNote(NoteEntity(BaseApplication.user!!.username!!, type, note))
    }
}
