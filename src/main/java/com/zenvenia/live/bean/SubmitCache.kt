/*
 * Pairs a URL with its submit time as a Parcelable, written and read field by field in matching
 * order.
 */
package com.zenvenia.live.bean

import android.os.Parcel
import android.os.Parcelable

data class SubmitCache(
        var url: String? = "",
        var submitTime: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(submitTime)
    }

    companion object CREATOR : Parcelable.Creator<SubmitCache> {
        override fun createFromParcel(parcel: Parcel): SubmitCache {
            // Argument order must mirror writeToParcel: url first, then submitTime.
            return SubmitCache(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SubmitCache?> {
            return arrayOfNulls(size)
        }
    }
}
