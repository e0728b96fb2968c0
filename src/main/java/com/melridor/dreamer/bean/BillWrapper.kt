/*
 * Combines a Bill, its Address and a BTime into one list item that can be parceled, sorted by date
 * and shown as item type 1 in a multi-type adapter. Parceling delegates to each part in the fixed
 * order bill, address, time, which createFromParcel must mirror.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class BillWrapper(
        var bill: Bill,
        var address: Address,
        var time: BTime
) : Parcelable, Comparable<BillWrapper>, MultiItemEntity {

    /**
     * Constant 1, so every wrapper uses the same adapter layout type.
     */
    override fun getItemType() = 1


    /**
     * Orders newest first by subtracting this date from the other's, year then month then day;
     * e.g. this year 1 vs other year 2 gives 1, placing this after. Items on the same day compare
     * as 0.
     */
    override fun compareTo(other: BillWrapper) =
            when {
                other.time.year != time.year -> other.time.year - time.year
                other.time.month != time.month -> other.time.month - time.month
                else -> other.time.day - time.day
            }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bill.writeToParcel(parcel, 0)
        address.writeToParcel(parcel, 0)
        time.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillWrapper> {
        override fun createFromParcel(parcel: Parcel): BillWrapper = BillWrapper(
                Bill.CREATOR.createFromParcel(parcel),
                Address.CREATOR.createFromParcel(parcel),
                BTime.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<BillWrapper?> = arrayOfNulls(size)
    }

}
