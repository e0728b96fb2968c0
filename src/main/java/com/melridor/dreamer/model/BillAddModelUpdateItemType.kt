/*
 * Renumbers item types by their list position and saves them all, then reports on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillAddModel.updateItemType(
    data: MutableList<ItemTypeEntity>,
    callback: (Boolean) -> Unit
) {

    // A list [A, B, C] gets sort values 0, 1 and 2, so the list order becomes the stored order.
    data.forEachIndexed { index, it ->
        it.sort = index
    }

    BaseApplication.database.itemTypeDao().updateItemTypes(data)
    withContext(Dispatchers.Main) {
        // The callback always receives true, because nothing from updateItemTypes is checked.
        callback.invoke(true)
    }
}
