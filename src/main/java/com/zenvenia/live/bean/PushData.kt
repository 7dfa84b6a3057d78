/*
 * Carries a received push message's ids and type, and can be sent through a Parcel.
 */
package com.zenvenia.live.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能：接收到的推送信息
 */
data class PushData(
    var messageId: String? = "",
    var lessonId: String? = "",
    var type: String? = ""
) : Parcelable {

    fun clear() {
        messageId = ""
        lessonId = ""
        type = ""
    }

    /**
     * True only when both messageId and lessonId are non-null and non-blank; type is ignored, so
     * clear() makes this false.
     */
    fun hasData(): Boolean {
        return !messageId.isNullOrBlank() && !lessonId.isNullOrBlank()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(lessonId)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushData> {
        override fun createFromParcel(parcel: Parcel): PushData {
            // Reads strings in the same order writeToParcel wrote them; reordering either side
            // would swap fields.
            return PushData(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PushData?> {
            return arrayOfNulls(size)
        }
    }
}
