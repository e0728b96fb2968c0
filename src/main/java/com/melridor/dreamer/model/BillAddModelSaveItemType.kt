/*
 * Inserts one item type into the local database, then reports success or failure to the callback
 * on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillAddModel.saveItemType(
    itemTypeEntity: ItemTypeEntity,
    callback: (Boolean) -> Unit
) {
    val status = BaseApplication.database.itemTypeDao().insertItemType(itemTypeEntity)
    withContext(Dispatchers.Main) {
        // A positive value from insertItemType counts as success, while zero or a negative value
        // gives false.
        if (status > 0) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
}
