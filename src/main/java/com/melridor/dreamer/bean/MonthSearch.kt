/*
 * Holds one date's year, month and day with its expense and income totals, and makes it Parcelable
 * so it can be written to a Parcel and rebuilt from one.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

data class MonthSearch(
    var year: Int,
    var month: Int,
    var day: Int,
    var expense: Double,
    var income: Double
): Parcelable{


    /**
     * Writes three ints and then two doubles, so createFromParcel must read them back in exactly
     * this order and type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        parcel.writeDouble(expense)
        parcel.writeDouble(income)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonthSearch> {
        override fun createFromParcel(parcel: Parcel): MonthSearch {
            return MonthSearch(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MonthSearch?> {
            return arrayOfNulls(size)
        }
    }
}
