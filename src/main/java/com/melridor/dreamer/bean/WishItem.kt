/*
 * Holds one WishItem record and flattens it into a Parcel. Wish writes its list by calling this
 * writeToParcel, so these five fields must keep their order.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

data class WishItem(
        var id: Int = 0,
        var wishId: Int = 0,
        var money: Double = 0.0,
        var note: String = "",
        var createdTime: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel field for field: two ints, a double, then two
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(wishId)
        parcel.writeDouble(money)
        parcel.writeString(note)
        parcel.writeString(createdTime)
    }

    companion object CREATOR : Parcelable.Creator<WishItem> {
        override fun createFromParcel(parcel: Parcel): WishItem {
            return WishItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WishItem?> {
            return arrayOfNulls(size)
        }
    }
}
