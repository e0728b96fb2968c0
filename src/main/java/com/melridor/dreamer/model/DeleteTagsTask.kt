/*
 * Deletes the given tags through the tag DAO, then reports on the main thread whether any row was
 * removed.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteTagsTask(tags: List<TagEntity?>, callback: (Boolean) -> Unit) {
    val dao = BaseApplication.database.tagDao()
    val result = dao.deleteTags(tags)
    withContext(Dispatchers.Main) {
        // Zero deleted rows reports false, for example when none of the tags are stored.
        if (result > 0) {
            callback(true)
        } else {
            callback(false)
        }
    }
}
