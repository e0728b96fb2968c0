/*
 * Groups all stored item types into ItemTypeEdit sections. A new section opens whenever clazz
 * differs from the previous entity's, and the sections go to the callback on the main thread.
 */
package com.melridor.dreamer.model

import com.melridor.dreamer.bean.ItemTypeEdit
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadNewItemTypes(callback: (MutableList<ItemTypeEdit>) -> Unit) {
    val list: MutableList<ItemTypeEdit> = ArrayList()
    val dao = BaseApplication.database.itemTypeDao()
    var lastEntity: ItemTypeEntity? = null
    var lastEdit: ItemTypeEdit? = null
    val itemTypeEntities = dao.getAllItemTypes()
    for (entity in itemTypeEntities) {
        // Grouping depends on query order, so equal clazz values must be adjacent; clazz 1,1,2,1
        // yields three sections.
        if (lastEntity == null || lastEntity.clazz != entity.clazz) {
            lastEdit = ItemTypeEdit()
            list.add(lastEdit)
        }
        // Entities with clazz -1 are renamed only in memory before being added.
        if (entity.clazz == -1) {
            entity.name = "推荐"
        }
        lastEntity = entity
        lastEdit?.list?.add(entity)
    }
    withContext(Dispatchers.Main) { callback(list) }
}
