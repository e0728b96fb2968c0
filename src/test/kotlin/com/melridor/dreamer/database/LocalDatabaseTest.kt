package com.melridor.dreamer.database

import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * tallybook.db as BaseApplication.database gives it to the models; Room refuses the main thread,
 * so every step runs on the IO dispatcher as the models do.
 */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    private val db get() = BaseApplication.database

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun emptyTables() = io { db.clearAllTables() }

    @Test
    fun seededItemTypesAndTagsAreReadBackByTypeAndGroup() = io {
        // seeded as the splash does: in-use types (clazz -1) and the groups to add from
        val itemTypeDao = db.itemTypeDao()
        itemTypeDao.insertItemType(ItemTypeEntity(100, "薪资", 1, 0, -1))
        itemTypeDao.insertItemType(ItemTypeEntity(3, "交通", 0, 1, -1))
        itemTypeDao.insertItemType(ItemTypeEntity(0, "餐饮", 0, 0, -1))
        itemTypeDao.insertItemType(ItemTypeEntity(200, "饮食", 0, 0))
        itemTypeDao.insertItemType(ItemTypeEntity(220, "家居", 0, 1))
        val tagDao = db.tagDao()
        tagDao.insertTag(TagEntity("早餐", 0))
        tagDao.insertTag(TagEntity("午餐", 0))
        tagDao.insertTag(TagEntity("地铁", 3))

        assertEquals(listOf("餐饮", "交通"), itemTypeDao.getItemTypesByType(BillType.EXPENSE.ordinal).map { it!!.name })
        assertEquals(listOf(100), itemTypeDao.getItemTypesByType(BillType.INCOME.ordinal).map { it!!.flag })
        // the bill page gets the custom entry (flag -1) last; the import page does not
        assertEquals(listOf(0, 3, -1), itemTypeDao.queryItemTypes(BillType.EXPENSE, true).map { it.flag })
        assertEquals(listOf(0, 3), itemTypeDao.queryItemTypes(BillType.EXPENSE, false).map { it.flag })
        // grouped by clazz for the edit page: in use first, then each group
        assertEquals(listOf(-1, -1, -1, 0, 1), itemTypeDao.getAllItemTypes().map { it.clazz })

        assertEquals(listOf("早餐", "午餐"), tagDao.getTags(0))
        val breakfast = tagDao.queryTags(0).first()
        assertEquals(1, tagDao.deleteTag(breakfast))
        assertEquals(listOf("午餐"), tagDao.queryTags(0).map { it.tag })
        assertEquals(2, tagDao.getAllTags()!!.size)
    }

    @Test
    fun reorderedAndDeletedItemTypesStayThatWay() = io {
        val itemTypeDao = db.itemTypeDao()
        itemTypeDao.insertItemType(ItemTypeEntity(0, "餐饮", 0, 0, -1))
        itemTypeDao.insertItemType(ItemTypeEntity(3, "交通", 0, 1, -1))
        // the edit page writes the new order into sort, and deletes by marking type 2
        val reordered = itemTypeDao.getItemTypesByType(0).filterNotNull().reversed()
        reordered.forEachIndexed { index, it -> it.sort = index }
        assertEquals(2, itemTypeDao.updateItemTypes(reordered))
        assertEquals(listOf("交通", "餐饮"), itemTypeDao.getItemTypesByType(0).map { it!!.name })

        val deleted = itemTypeDao.getItemTypesByType(0).first()!!.apply { type = 2 }
        itemTypeDao.updateItemType(deleted)
        assertEquals(listOf("餐饮"), itemTypeDao.getItemTypesByType(0).map { it!!.name })
    }

    @Test
    fun notesAreSavedPerPhoneAndTypeAndCleared() = io {
        val noteDao = db.noteDao()
        noteDao.insertNote(NoteEntity("13800138000", 0, "早饭"))
        noteDao.insertNote(NoteEntity("13800138000", 3, "地铁卡"))
        noteDao.insertNote(NoteEntity("13900139000", 0, "别人的"))

        val mine = noteDao.getNotesByPhoneAndType("13800138000", 0)
        assertEquals(listOf("早饭"), mine.map { it.note })
        assertEquals("早饭", noteDao.getNote(mine[0].id).note)
        assertEquals(3, noteDao.queryNotes().size)

        noteDao.deleteNotes(mine)
        assertTrue(noteDao.getNotesByPhoneAndType("13800138000", 0).isEmpty())
        assertEquals(2, noteDao.queryNotes().size)
    }

    @Test
    fun bankTagsAreAddedReorderedAndDeleted() = io {
        val dao = db.bankTagDao()
        dao.insertBankTags(listOf(BankTagEntity("工资卡"), BankTagEntity("借记卡"), BankTagEntity("社保卡")))
        dao.insertBankTag(BankTagEntity("公交卡").apply { order = 3 })
        assertEquals(listOf("工资卡", "借记卡", "社保卡", "公交卡"), dao.getAllBankTags()!!.map { it.name })

        // the tag page saves the list order into order
        val moved = dao.getAllBankTags()!!.reversed()
        moved.forEachIndexed { index, entity -> entity.order = index }
        dao.updateBankTags(moved)
        assertEquals(listOf("公交卡", "社保卡", "借记卡", "工资卡"), dao.getAllBankTags()!!.map { it.name })

        dao.deleteBankTag(dao.getAllBankTags()!!.first())
        assertEquals(listOf("社保卡", "借记卡", "工资卡"), dao.getAllBankTags()!!.map { it.name })
    }
}
