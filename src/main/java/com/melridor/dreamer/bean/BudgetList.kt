/*
 * Carries one month's money and expense across Parcel boundaries; the Creator rebuilds it by
 * reading fields in the same order writeToParcel writes them.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能描述：列表
 *
 */
data class BudgetList(
    val money: Double,
    val expense: Double,
    val year: Int,
    val month: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BudgetList> = Creator()
    }

    class Creator : Parcelable.Creator<BudgetList> {
        override fun createFromParcel(parcel: Parcel): BudgetList {
            // Reads must match the write order: two doubles, then year, then month; otherwise
            // values shift.
            return BudgetList(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BudgetList?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(money)
        parcel.writeDouble(expense)
        parcel.writeInt(year)
        parcel.writeInt(month)
    }

    /**
     * Zero: no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
