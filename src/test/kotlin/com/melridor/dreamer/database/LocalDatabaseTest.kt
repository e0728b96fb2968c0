/*
 * Exercises the local database through BillAddModel and AccountModel rather than raw queries. It
 * covers item types and tags seeded at start, notes per user and type, and bank tags. The models
 * answer through callbacks on the main looper, so await starts a call and settles the looper until
 * the callback fills the result. Each test signs in its own phone first, so the rows read belong
 * to that user. model is lazy, so it is built inside a test, after the application exists.
 */
package com.melridor.dreamer.database

import com.melridor.dreamer.TestBackend
import com.melridor.dreamer.auth.SplashActivity
import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.bean.ItemTypeEdit
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.model.setNote
import com.melridor.dreamer.util.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * tallybook.db through the models' own calls: the splash's seeding, BillAddModel's item types, tags and notes,
 * AccountModel's bank tags. The models work on IO and answer on the main looper, which [await] runs.
 */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    private val model by lazy { BillAddModel(BaseApplication.instance) }

    /**
     * Polls up to 100 times at 50 ms of looper time each. If no answer comes, result!! throws and
     * fails the test; a callback that delivers null counts as no answer.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        call { result = it }
        repeat(100) { if (result == null) TestBackend.settle(50) }
        return result!!
    }

    /**
     * wrap decides whether the custom entry with flag -1 is appended to the list.
     */
    private fun types(type: BillType, wrap: Boolean = true) = await<List<ItemTypeEntity>> { model.getBillType(type, wrap, it) }

    @Test
    fun startSeedsItemTypesAndTagsOnceAndTheyAreEditedThroughTheModel() {
        TestBackend.signIn("13800007200")
        // The splash runs twice; the counts below would grow if seeding repeated.
        repeat(2) { Robolectric.buildActivity(SplashActivity::class.java).setup(); TestBackend.settle(1500) }
        // the bill page's types end with the custom entry (flag -1); the editor's do not
        val expense = types(BillType.EXPENSE)
        assertEquals(listOf("餐饮", "交通"), expense.take(2).map { it.name })
        // 23 stored expense types plus the appended custom entry make 24.
        assertEquals(24 to -1, expense.size to expense.last().flag)
        assertEquals(23, types(BillType.EXPENSE, false).size)
        assertEquals("薪资", types(BillType.INCOME).first().name)
        // the editor's groups: the types in use, then each group to add from
        assertEquals(listOf("推荐", "饮食"), await<List<ItemTypeEdit>> { model.getItemTypeNew(0, it) }.take(2).map { it.list!!.first().name })
        // reordered as the editor stores it, then one deleted
        val reordered = types(BillType.EXPENSE, false).reversed().onEachIndexed { i, t -> t.sort = i }
        // updateItemType reports true once the new sort values are stored.
        assertTrue(await<Boolean> { model.updateItemType(reordered, it) })
        // deleteItemType takes no callback, so the test settles before reading again.
        model.deleteItemType(types(BillType.EXPENSE, false).first())
        TestBackend.settle(300)
        // After the reversal, the former last types lead; deleting the new first one leaves 快递
        // then 捐赠.
        assertEquals(listOf("快递", "捐赠"), types(BillType.EXPENSE, false).take(2).map { it.name })

        fun tags() = await<List<TagEntity>> { model.getTags(0, 3, it) }
        assertEquals("地铁", tags().first().tag)
        // The new tag carries the same 3 that getTags is asked for, so it joins that list and is
        // expected last.
        assertTrue(await<Boolean> { model.saveTag(TagEntity("早高峰", 3), it) })
        val added = tags().last()
        assertEquals("早高峰", added.tag)
        assertTrue(await<Boolean> { model.deleteTag(added, it) })
        assertTrue(tags().none { it.tag == "早高峰" })
    }

    @Test
    fun notesAreKeptOncePerUserAndTypeAndCleared() {
        TestBackend.signIn("13800007201")
        // setNote runs on IO under runBlocking. The same note saved twice is kept once, and the
        // note for 0 goes to a separate type.
        runBlocking(Dispatchers.IO) { model.setNote(3, "地铁卡"); model.setNote(3, "地铁卡"); model.setNote(0, "早饭") }
        val notes = await { model.getNotes(3, it) }
        assertEquals(listOf("地铁卡"), notes.map { it.note })
        // clearNotes has no callback, hence the settle.
        model.clearNotes(notes)
        TestBackend.settle(300)
        assertTrue(await { model.getNotes(3, it) }.isEmpty())
        assertEquals(listOf("早饭"), await { model.getNotes(0, it) }.map { it.note })
        // Switches user without wiping local data, so the empty result shows that notes are
        // filtered by user.
        TestBackend.signIn("13800007202", keepLocalData = true)
        assertTrue(await { model.getNotes(0, it) }.isEmpty())
    }

    @Test
    fun bankTagsAreSeededAddedReorderedAndDeleted() {
        TestBackend.signIn("13800007203")
        val accounts = AccountModel(BaseApplication.instance)
        // AccountModel publishes through LiveData rather than a callback, so the helper settles
        // and then reads the current value.
        fun tags(): List<BankTagEntity> { accounts.getTagEntity(); TestBackend.settle(300); return accounts.bankTagsLiveData.value!! }
        assertEquals(listOf("工资卡", "借记卡", "社保卡", "公积金卡", "公交卡"), tags().map { it.name })
        // as the tag page does: a new tag goes first, then the order is saved
        val list = tags().toMutableList().apply { add(0, BankTagEntity("饭卡")) }
        accounts.addTagEntity(list[0])
        TestBackend.settle(300)
        accounts.updateBankTags(list)
        TestBackend.settle(300)
        assertEquals(listOf("饭卡", "工资卡"), tags().take(2).map { it.name })
        accounts.updateBankTags(tags().reversed())
        TestBackend.settle(300)
        accounts.deleteTagEntity(tags().first())
        TestBackend.settle(300)
        // Trace: adding 饭卡 first gives 饭卡, 工资卡, 借记卡, 社保卡, 公积金卡, 公交卡. Reversing that and deleting
        // the new first one, 公交卡, leaves this list.
        assertEquals(listOf("公积金卡", "社保卡", "借记卡", "工资卡", "饭卡"), tags().map { it.name })
    }
}
