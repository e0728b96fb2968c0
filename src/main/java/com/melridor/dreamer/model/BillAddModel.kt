/*
 * Holds the date, time and location for bills being added, and runs the database work for tags,
 * item types, notes, accounts and bills. Most public methods launch a coroutine in viewModelScope
 * on the IO dispatcher. A private suspend run* step then calls a DAO from BaseApplication.database
 * and switches to Main before invoking the callback. Some public methods hand off to package-level
 * functions instead: fetchNotes, saveBill, uploadBills, loadNewItemTypes and loadAccount. setDate
 * and locate write the shared date fields and address, which saveBill and runSaveBills read when
 * building each BillWrapper.
 */
package com.melridor.dreamer.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Address
import com.melridor.dreamer.bean.BTime
import com.melridor.dreamer.bean.Bill
import com.melridor.dreamer.bean.BillSource
import com.melridor.dreamer.bean.BillWrapper
import com.melridor.dreamer.bean.ItemTypeEdit
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.model.saveBills as uploadBills
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatTwoDigits
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every launch below runs in viewModelScope, so work still in flight is cancelled when this
 * ViewModel is cleared, and its callback is then never invoked.
 */
class BillAddModel(context: Application) : AndroidViewModel(context) {
    /**
     * 地址
     */
    val locationText = MutableLiveData<String>()

    /**
     * 地址经度 纬度
     */
    var address = Address()

    /**
     * 年
     */
    var year = Calendar.getInstance()[Calendar.YEAR]

    /**
     * 月
     */
    var month = Calendar.getInstance()[Calendar.MONTH] + 1

    /**
     * 日
     */
    var day = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

    /**
     * 时
     */
    var hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]

    /**
     * 分
     */
    var minute = Calendar.getInstance()[Calendar.MINUTE]

    /**
     * 星期
     */
    private var weekday = Calendar.getInstance()[Calendar.DAY_OF_WEEK]

    private suspend fun runSaveTag(
        entity: TagEntity,
        callback: (Boolean) -> Unit
    ) {
        // insertTag returns a Long, which is narrowed to Int here; any value above zero counts as
        // a successful insert.
        val result = BaseApplication.database.tagDao().insertTag(entity).toInt()
        // The DAO call runs on the IO dispatcher chosen by saveTag, and the switch to Main lets
        // the callback touch UI state.
        withContext(Dispatchers.Main) {
            if (result > 0) callback.invoke(true) else callback.invoke(false)
        }
    }

    fun saveTag(entity: TagEntity, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runSaveTag(entity, callback)
        }
    }

    private suspend fun runUpdateItemType(
        data: List<ItemTypeEntity>,
        callback: (Boolean) -> Unit
    ) {
        // The callback gets true only when result is above zero, so a result of 0, as from an
        // empty list, reports false.
        val result = BaseApplication.database.itemTypeDao().updateItemTypes(data)
        withContext(Dispatchers.Main) {
            ToastUtils.logDebug("更新类型：$result")
            callback.invoke(result > 0)
        }
    }

    /**
     * 编辑
     */
    fun updateItemType(data: List<ItemTypeEntity>, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runUpdateItemType(data, callback)
        }
    }

    /**
     * With id 0 every note from queryNotes() is used. Any other id first looks up that account's
     * assetId and queries notes for it. In both cases each entry is then replaced by
     * getNote(noteAccountId), so the list keeps its length and order while its items are reloaded
     * one by one.
     */
    private suspend fun runGetNotes(id: Int, callback: (List<NoteEntity>) -> Unit) {
        val notes = if (id == 0) {
            val notes = BaseApplication.database.noteDao().queryNotes()
            // Assigning into notes[i] needs queryNotes() to return a mutable list; the other
            // branch gets one through toMutableList().
            for (i in notes.indices) {
                notes[i] = BaseApplication.database.noteDao().getNote(notes[i].noteAccountId)
            }
            notes
        } else {
            // The note query is keyed by the account's assetId, not by id itself.
            val i = BaseApplication.database.accountDao().getAccount(id).assetId
            val notes = BaseApplication.database.noteDao().queryNotes(i).toMutableList()
            for (i in notes.indices) {
                notes[i] = BaseApplication.database.noteDao().getNote(notes[i].noteAccountId)
            }
            notes
        }
        withContext(Dispatchers.Main) {
            callback.invoke(notes)
        }
    }

    /**
     * 查询便签
     */
    fun getNotes(id: Int, callback: (List<NoteEntity>) -> Unit) {
        // The lookup is delegated to fetchNotes on IO rather than to runGetNotes.
        viewModelScope.launch(Dispatchers.IO) {
            fetchNotes(id, callback)
        }
    }

    /**
     * Writes the note text onto the account row with the given id.
     */
    private suspend fun runSetNote(billId: Int, note: String) {
        BaseApplication.database.accountDao().updateNote(billId, note)
    }

    /**
     * Takes (note, billId) and passes them on as (billId, note); nothing waits for the launched
     * update.
     */
    private fun setNote(note: String, billId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runSetNote(billId, note)
        }
    }

    /**
     * Deletes the given notes on IO with no callback, so callers cannot tell when the delete
     * finished.
     */
    fun clearNotes(list: List<NoteEntity>) {
        viewModelScope.launch(Dispatchers.IO) {
            BaseApplication.database.noteDao().deleteNotes(list)
        }
    }

    /**
     * Inserts the wrapped bill with the current address, then reads getMaxId() as the new row's
     * id. On Main the callback gets (id, bill.note) when id is above zero, and (id, "") otherwise.
     */
    private suspend fun runSaveBill(
        billAddModel: BillAddModel,
        billWrapper: BillWrapper,
        bill: Bill,
        callback: (Int, String) -> Unit
    ) {
        BaseApplication.database.accountDao().insertAccount(billAddModel.address, billWrapper)
        //保存的id
        val id = BaseApplication.database.accountDao()
            .getMaxId()
        withContext(Dispatchers.Main) {
            if (id > 0) callback.invoke(id, bill.note) else callback.invoke(id, "")
        }
    }

    fun saveBill(bill: Bill, callback: (Int, String) -> Unit) {
        // The stamp uses the fields last set by setDate or taken at construction. week is the
        // Calendar DAY_OF_WEEK number as text, e.g. "1" for Sunday.
        val time = BTime(
            0, timeText, day, month,
            year, weekday.toString(), hour, minute,
        )
        val billWrapper = BillWrapper(bill, address, time)
        // This launch does not name a dispatcher, so it runs on viewModelScope's default Main
        // dispatcher; saveBill (BillSaver.kt) sends the request on IO and calls back on Main.
        viewModelScope.launch {
            saveBill(this@BillAddModel, billWrapper, bill, callback)
        }
    }

    /**
     * For each source row, parses its time, builds a Bill, inserts it with the shared address,
     * then writes its note onto the id from getMaxId().
     */
    private suspend fun runSaveBills(
        billAddModel: BillAddModel,
        data: ArrayList<BillSource>,
        callback: (Boolean, String) -> Unit
    ) {
        for (source in data) {
            // parseTime throws on text that is not in "y-M-d H:m" form.
            val time = billAddModel.parseTime(source.time)
            val bill = Bill(type = if (source.type.contains("收入")) 1 else 0, name = source.name, pay_name = source.payMethod,
                flag = source.flag, money = source.money.toDouble(), note = source.note, user_id = BaseApplication.userId)
            val billWrapper = BillWrapper(bill, billAddModel.address, time)
            BaseApplication.database.accountDao().insertAccount(billAddModel.address, billWrapper)
            // setNote launches its own coroutine, so these note updates are not awaited and may
            // still be running when the callback below fires.
            billAddModel.setNote(source.note, BaseApplication.database.accountDao().getMaxId())
        }
        withContext(Dispatchers.Main) {
            // Once the loop ends, the callback always reports true with an empty message; failures
            // surface only as exceptions.
            callback.invoke(true, "")
        }
    }

    fun saveBills(data: ArrayList<BillSource>, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The import alias keeps this call on the package-level saveBills instead of the
            // member of the same name.
            uploadBills(data, callback)
        }
    }

    private suspend fun runGetItemTypeNew(callback: (MutableList<ItemTypeEdit>) -> Unit) {
        // The type argument of getItemTypeNew is not passed on: all item types are loaded, grouped.
        loadNewItemTypes(callback)
    }

    fun getItemTypeNew(type: Int, callback: (MutableList<ItemTypeEdit>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runGetItemTypeNew(callback)
        }
    }

    private suspend fun runDeleteTags(
        tags: List<TagEntity>,
        callback: (Boolean) -> Unit
    ) {
        // The callback fires once for each tag whose delete returned above zero, and never with
        // false. For three tags of which two are deleted it gets true twice; an empty list
        // produces no call at all.
        for (tag in tags) {
            val deleteTagEntity = tag
            BaseApplication.database.tagDao().let {
                val result = it.deleteTag(deleteTagEntity)
                withContext(Dispatchers.Main) {
                    if (result > 0) callback.invoke(true)
                }
            }
        }
    }

    fun deleteTags(tags: List<TagEntity>, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runDeleteTags(tags, callback)
        }
    }

    fun deleteTag(deleteTagEntity: TagEntity, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            BaseApplication.database.tagDao().let {
                val result = it.deleteTag(deleteTagEntity)
                withContext(Dispatchers.Main) {
                    // Unlike deleteTags, this reports false when the delete returns zero.
                    if (result > 0) callback.invoke(true) else callback.invoke(false)
                }
            }
        }
    }

    private suspend fun runSaveItemType(
        itemTypeEntity: ItemTypeEntity,
        callback: (Boolean) -> Unit
    ) {
        // insertItemType's Long result is narrowed to Int, and values above zero report success.
        val result = BaseApplication.database.itemTypeDao().insertItemType(itemTypeEntity).toInt()
        withContext(Dispatchers.Main) {
            callback.invoke(result > 0)
        }
    }

    fun saveItemType(itemTypeEntity: ItemTypeEntity, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runSaveItemType(itemTypeEntity, callback)
        }
    }

    /**
     * Marks the item instead of removing its row: type becomes 2, name empty, sort 0 and not
     * selected, then updateItemType writes it. The fields change on the caller's object before the
     * launch, and no callback reports the result.
     */
    fun deleteItemType(item: ItemTypeEntity) {
        item.type = 2
        item.name = ""
        item.sort = 0
        item.isSelected = false
        viewModelScope.launch(Dispatchers.IO) {
            ToastUtils.logDebug("更新类型：${BaseApplication.database.itemTypeDao().updateItemType(item)}")
        }
    }

    /**
     * Minutes are not part of this text; timeText carries hour and minute.
     */
    val dateText: String
        get() {
            var str = ""
            str += year.toString() + "年"
            // formatTwoDigits is applied to month, day and hour. Year is written as it is, e.g. 2024,
            // 3, 7, 9 gives "2024年03月07日 09时".
            str += formatTwoDigits(month)
            str += "月"
            str += formatTwoDigits(day)
            str += "日 "
            str += formatTwoDigits(hour)
            str += "时"
            return str
        }
    /**
     * Pads hour and minute by hand to a 24-hour "HH:mm" text, e.g. hour 9 and minute 5 give
     * "09:05", and hour 14 with minute 30 gives "14:30". saveBill stores this text in BTime.
     */
    val timeText: String
        get() {
            var str = ""
            if (hour < 10) {
                str += "0$hour"
            } else {
                str += hour.toString()
            }
            if (minute < 10) {
                str = "$str:0$minute"
            } else {
                str = "$str:$minute"
            }
            return str
        }
    /**
     * No padding is applied, so day 7 gives "7" while dateText shows "07".
     */
    val dayText: String
        get() {
            var str = ""
            str += day.toString()
            return str
        }

    /**
     * Replaces all six date fields from one Calendar. Month is shifted by one because
     * Calendar.MONTH counts from 0, e.g. March gives 3.
     */
    fun setDate(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        // Hour and minute come from the same Calendar in the device's default zone as year,
        // month, day and weekday, so all fields agree.
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        weekday = calendar[Calendar.DAY_OF_WEEK]
    }

    /**
     * Created by the first locate call and kept afterwards, so the listener and options are set
     * only once.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Each call starts a new request on the existing client; with once-location set, each start
     * yields a single fix for the listener.
     */
    fun locate() {
        if (locationClient == null) {
            locationClient = AMapLocationClient(getApplication())
            locationClient?.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation) {
                    // When no city comes back, the text is cleared, but address keeps whatever the
                    // last successful fix wrote, so a later save may still store that earlier
                    // place.
                    if (location.city.isNullOrEmpty()) {
                        locationText.value = ""
                    } else {
                        // locationText becomes "city poiName", and address is overwritten field by
                        // field in place, including latitude and longitude.
                        locationText.value = location.city + " " + location.poiName
                        address.name = location.poiName
                        address.other = location.address
                        address.city = location.city
                        address.province = location.province
                        address.district = location.district
                        address.street = location.street
                        address.lat = location.latitude
                        address.lng = location.longitude
                    }
                }
            })
            val option = AMapLocationClientOption()
            //设置为单次定位
            option.isOnceLocation = true
            // Asks the SDK for the address details that the listener copies into address.
            option.isNeedAddress = true
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            locationClient?.setLocationOption(option)
        }
        locationClient?.startLocation()
    }

    private suspend fun runGetBillType(
        type: BillType,
        wrap: Boolean,
        callback: (List<ItemTypeEntity>) -> Unit
    ) {
        // Filters by the BillType and the wrap flag; getBillType passes wrap as true unless the
        // caller says otherwise.
        val list = BaseApplication.database.itemTypeDao().queryItemTypes(type, wrap)
        withContext(Dispatchers.Main) {
            callback.invoke(list)
        }
    }

    fun getBillType(type: BillType, wrap: Boolean = true, callback: (List<ItemTypeEntity>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runGetBillType(type, wrap, callback)
        }
    }

    private suspend fun runGetTags(flag: Int, callback: (List<TagEntity>) -> Unit) {
        val list = BaseApplication.database.tagDao().queryTags(flag)
        withContext(Dispatchers.Main) {
            callback.invoke(list)
        }
    }

    /**
     * Only flag reaches the tag query; type is accepted but not used.
     */
    fun getTags(type: Int, flag: Int, callback: (List<TagEntity>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runGetTags(flag, callback)
        }
    }

    /**
     * Queries every account with queryAccounts and hands the list to the callback on Main.
     */
    private suspend fun runGetAccount(callback: (List<Account>) -> Unit) {
        val list = BaseApplication.database.accountDao().queryAccounts()
        withContext(Dispatchers.Main) {
            callback.invoke(list)
        }
    }

    fun getAccount(callback: (List<Account>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Accounts are loaded through loadAccount with this model as first argument, not
            // through runGetAccount.
            loadAccount(this@BillAddModel, callback)
        }
    }

    /**
     * 解析 "年-月-日 时:分" 格式的时间
     */
    internal fun parseTime(time: String): BTime {
        // Expects one space between date and time, so "2024-3-7 9:5" parses. Text without the time
        // part throws IndexOutOfBoundsException at split[1], and non-numeric parts throw
        // NumberFormatException.
        val split = time.split(" ")
        val ymd = split[0].split("-")
        val hm = split[1].split(":")
        // Values are padded with formatTwoDigits and then turned back into Int. Only the
        // "$hour:$minute" text keeps the padding, e.g. "9:5" becomes "09:05" while hour and minute
        // stay 9 and 5.
        val hour = formatTwoDigits(hm[0].toInt())
        val minute = formatTwoDigits(hm[1].toInt())
        val month = formatTwoDigits(ymd[1].toInt())
        val day = formatTwoDigits(ymd[2].toInt())
        // Only year, month and day are set; the rest of the Calendar keeps the current time, which
        // does not change DAY_OF_WEEK. 2024-03-07 is a Thursday and yields week "5".
        val weekday = Calendar.getInstance().apply {
            set(Calendar.YEAR, ymd[0].toInt())
            // Calendar 的月份从 0 开始
            set(Calendar.MONTH, month.toInt() - 1)
            set(Calendar.DAY_OF_MONTH, day.toInt())
        }
        return BTime(
            0,
            "$hour:$minute",
            day = day.toInt(),
            month = month.toInt(),
            year = ymd[0].toInt(),
            week = "${weekday[Calendar.DAY_OF_WEEK]}",
            hour = hour.toInt(),
            minute = minute.toInt()
        )
    }
}
