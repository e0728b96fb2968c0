/*
 * Holds one group of item types; the list starts empty but is nullable.
 */
package com.melridor.dreamer.bean

/**
 * 编辑类型页的一组类型（同一 clazz）
 */
class ItemTypeEdit {
    var list: MutableList<ItemTypeEntity>? = arrayListOf()
}
