/*
 * Inserts one tag into the local database, then reports success or failure to the callback on the
 * main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillAddModel.saveTag(
    entity: TagEntity,
    callback: (Boolean) -> Unit
) {
    val status = BaseApplication.database.tagDao().insertTag(entity)
    withContext(Dispatchers.Main) {
        // Only a positive value from insertTag counts as success.
        if (status > 0) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
}
