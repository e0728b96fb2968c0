/*
 * Room entity for one bill, also passed between screens as a Parcelable. Its fourteen fields are
 * written and read in one shared order; null name, pay_name or note strings come back empty, while
 * source keeps null.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 账单；type 0-支出 1-收入，flag 为类型标记，isMark/isToAccount 为 0 时计入统计/资产。
 * 本地库里存在 bill 表
 */
@Entity(tableName = "bill")
data class Bill(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var type: Int = 0,
    var name: String = "",
    var pay_type: Int = 0,//账户类型
    var pay_name: String = "",//账户名
    var flag: Int = 0,
    var money: Double = 0.0,
    var note: String = "",
    var account_id: Int = 0,
    var user_id: Int = 0,
    var billtime: Long = 0,
    @JvmField var isMark: Int = 0,
    @JvmField var isToAccount: Int = 0,
    var source: String? = null//账单来源
) : Parcelable {
    /**
     * Any field added to the constructor must be written here and read at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeInt(pay_type)
        parcel.writeString(pay_name)
        parcel.writeInt(flag)
        parcel.writeDouble(money)
        parcel.writeString(note)
        parcel.writeInt(account_id)
        parcel.writeInt(user_id)
        // billtime is a Long, so it must be read back with readLong, not readInt.
        parcel.writeLong(billtime)
        parcel.writeInt(isMark)
        parcel.writeInt(isToAccount)
        // source is nullable, and createFromParcel reads it without the empty-string fallback.
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bill> {
        override fun createFromParcel(parcel: Parcel): Bill = Bill(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Bill?> = arrayOfNulls(size)
    }
}
