/*
 * Loads the item types of one bill type from the local database and can append a custom entry. It
 * then passes the list to the callback on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBillTypes(type: BillType, isCustom: Boolean, callback: (MutableList<ItemTypeEntity?>) -> Unit) {
    val dao = BaseApplication.database.itemTypeDao()
    // The enum ordinal is the stored type key, so reordering the BillType constants changes which
    // rows match.
    val itemTypes = dao.getItemTypesByType(type.ordinal)
    if (isCustom) {
        // The custom entry has id -1 and always goes last, after every stored type.
        itemTypes.add(itemTypes.size, ItemTypeEntity(-1, "自定义", 1))
    }
    withContext(Dispatchers.Main) { callback(itemTypes) }
}
