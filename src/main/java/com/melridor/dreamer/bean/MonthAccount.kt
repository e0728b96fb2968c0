/*
 * Holds a dated money entry that serves as an expandable list header over BillWrapper children,
 * sorts newest first, and is passed between components as a Parcel; writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class MonthAccount(var type: Int, var money: String, var count:Double = 0.0, var year: Int = 0, var month : Int = 0, var day : Int = 0) : AbstractExpandableItem<BillWrapper>(), Parcelable, Comparable<MonthAccount>, MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

    override fun compareTo(other: MonthAccount): Int {
        // Compares other against this, so later dates sort first: this=2022, other=2023 gives 1,
        // placing this after; equal year and month fall through to day.
        return if(other.year != this.year) other.year - this.year else if(other.month != this.month) other.month- this.month else other.day - this.day
    }

    companion object CREATOR : Parcelable.Creator<MonthAccount> {
        override fun createFromParcel(parcel: Parcel): MonthAccount {
            return MonthAccount(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MonthAccount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the exact order createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(money)
        parcel.writeDouble(count)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
    }

}
