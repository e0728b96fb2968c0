/*
 * Loads the tags for one flag from the local database for the callback.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchTags(flag: Int, callback: (List<String>) -> Unit) {
    val db = BaseApplication.database
    val tagDao = db.tagDao()
    // Runs on the caller's dispatcher; only delivery switches to Main.
    val tags: List<String> = tagDao.getTags(flag)
    // Hand the result back on the main thread
    withContext(Dispatchers.Main) {
        callback(tags)
    }
}
