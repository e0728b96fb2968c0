/*
 * Holds one bill record as eleven strings, an integer flag and an optional Address, and flattens
 * it into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, because a Parcel is read back purely by position. The address comes last and
 * is preceded by an int marker so the reader knows whether Address data follows.
 */
package com.melridor.dreamer.bean

import android.os.Parcel
import android.os.Parcelable

data class BillSource(
        var name: String,
        var type: String,
        var wxType: String,
        var vendor: String,
        var money: String,
        var payMethod: String,
        var status: String,
        var note: String,
        var dealNumber: String,
        var vendorNumber: String,
        var time: String,
        var flag: Int = 0,
        var address: Address? = null//尽可能提供更多的地址信息
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(wxType)
        parcel.writeString(vendor)
        parcel.writeString(money)
        parcel.writeString(payMethod)
        parcel.writeString(status)
        parcel.writeString(note)
        parcel.writeString(dealNumber)
        parcel.writeString(vendorNumber)
        parcel.writeString(time)
        parcel.writeInt(flag)
        // presence marker followed by the address itself
        val address = this.address
        // Absent writes only 0, so nothing of Address is consumed on read; createFromParcel treats
        // any nonzero marker as present.
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors in the flattened form.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillSource> {
        /**
         * Reads in exactly the write order; each !! throws NullPointerException if a string slot
         * comes back null, instead of building a BillSource with a null field.
         */
        override fun createFromParcel(parcel: Parcel): BillSource = BillSource(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<BillSource?> = arrayOfNulls(size)
    }
}
