/*
 * Carries an exercise-progress response and its per-item entries between Android components as
 * Parcelables. Each class writes its fields in a fixed order in writeToParcel, and its Parcel
 * constructor reads them back in that same order, so the two must be changed together. The CREATOR
 * companions let the framework rebuild instances, and the outer progress list is rebuilt through
 * the nested item's CREATOR.
 */
package com.zenvenia.live.bean

import android.os.Parcel
import android.os.Parcelable

class ExerciseIndexResponse() :
    Parcelable {
    var cur: Int = 0
    var exerciseStatus: Int = 0
    var getScore: Int = 0
    var lessonId: Int = 0
    var studentId: Int = 0
    var totalCoin: Int = 0
    var totalScore: Int = 0
    /**
     * A null list stays null across parceling, because writeTypedList and createTypedArrayList
     * pass a null list through as null.
     */
    var progress: ArrayList<ExerciseIndexData>? = null

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        cur = parcel.readInt()
        exerciseStatus = parcel.readInt()
        getScore = parcel.readInt()
        lessonId = parcel.readInt()
        studentId = parcel.readInt()
        totalCoin = parcel.readInt()
        totalScore = parcel.readInt()
        progress = parcel.createTypedArrayList(ExerciseIndexData.CREATOR)
    }

    override fun toString(): String {
        return "ExerciseIndexResponse(cur=" + cur + ", exerciseStatus=" + exerciseStatus + ", getScore=" + getScore +
                ", lessonId=" + lessonId + ", studentId=" + studentId + ", totalCoin=" + totalCoin + ", totalScore=" +
                totalScore + ", progress=" + progress + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cur)
        parcel.writeInt(exerciseStatus)
        parcel.writeInt(getScore)
        parcel.writeInt(lessonId)
        parcel.writeInt(studentId)
        parcel.writeInt(totalCoin)
        parcel.writeInt(totalScore)
        parcel.writeTypedList(progress)
    }

    /**
     * Zero signals that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * One progress entry; each of its string fields falls back to empty when the parcel holds
     * null.
     */
    class ExerciseIndexData() :
        Parcelable {
        var answerStatus: String = ""
        var count: Int = 0
        var folder: String = ""
        var getCoin: String = ""
        var id: Int = 0
        var index: Int = 0
        var score: Int = 0
        var status: String = ""
        var sub_type: String = ""
        var type: Int = 0
        var userAnswer: String = ""

        /**
         * The order mirrors writeToParcel below: answerStatus as a string first, then count as an
         * int, and so on.
         */
        constructor(parcel: Parcel) : this() {
            answerStatus = parcel.readString() ?: ""
            count = parcel.readInt()
            folder = parcel.readString() ?: ""
            getCoin = parcel.readString() ?: ""
            id = parcel.readInt()
            index = parcel.readInt()
            score = parcel.readInt()
            status = parcel.readString() ?: ""
            sub_type = parcel.readString() ?: ""
            type = parcel.readInt()
            userAnswer = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answerStatus)
            parcel.writeInt(count)
            parcel.writeString(folder)
            parcel.writeString(getCoin)
            parcel.writeInt(id)
            parcel.writeInt(index)
            parcel.writeInt(score)
            parcel.writeString(status)
            parcel.writeString(sub_type)
            parcel.writeInt(type)
            parcel.writeString(userAnswer)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that it appears as the static field the Parcelable framework looks up;
         * the outer class's createTypedArrayList also passes it explicitly.
         */
        companion object CREATOR : Parcelable.Creator<ExerciseIndexData> {
            override fun createFromParcel(parcel: Parcel): ExerciseIndexData {
                return ExerciseIndexData(parcel)
            }

            override fun newArray(size: Int): Array<ExerciseIndexData?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Rebuilds the outer response through its Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ExerciseIndexResponse> {
        override fun createFromParcel(parcel: Parcel): ExerciseIndexResponse {
            return ExerciseIndexResponse(parcel)
        }

        override fun newArray(size: Int): Array<ExerciseIndexResponse?> {
            return arrayOfNulls(size)
        }
    }

}
