/*
 * Room entity for a bill's date and time, passed between screens as a Parcelable. Fields are
 * written and read back in one fixed order, and null strings are read back as empty ones.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 账单时间；week 为 Calendar.DAY_OF_WEEK 的文字（"1" 为周日）。本地库里存在 bill_time 表
 */
@Entity(tableName = "bill_time")
data class BTime(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var time: String = "",//时:分
    var day: Int = 0,
    var month: Int = 0,
    var year: Int = 0,
    var week: String = "",
    var hour: Int = 0,
    var minute: Int = 0
) : Parcelable {
    /**
     * Must match createFromParcel, whose arguments go by position: id, time, day, month, year,
     * week, hour, minute.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(time)
        parcel.writeInt(day)
        parcel.writeInt(month)
        parcel.writeInt(year)
        parcel.writeString(week)
        parcel.writeInt(hour)
        parcel.writeInt(minute)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BTime> {
        override fun createFromParcel(parcel: Parcel): BTime = BTime(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<BTime?> = arrayOfNulls(size)
    }
}
