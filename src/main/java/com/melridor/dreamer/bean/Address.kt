/*
 * Room entity for a bill's place that also travels between screens as a Parcelable. writeToParcel
 * and createFromParcel keep one field order, id through lng, and a null string read back becomes
 * an empty string.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 账单地址（定位或手选的地点）；本地库里存在 address 表
 */
@Entity(tableName = "address")
data class Address(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var name: String = "",//地点名
    var other: String = "",//详细地址
    var city: String = "",
    var province: String = "",
    var district: String = "",
    var street: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0
) : Parcelable {
    /**
     * This order is the read order in createFromParcel; a new field must be written and read at
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(other)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(district)
        parcel.writeString(street)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        /**
         * Arguments go by position in the constructor, which matches the write order above.
         */
        override fun createFromParcel(parcel: Parcel): Address = Address(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }
}
